// Document listener that passes an edit on only once typing has paused, so bursts of keys give one update.
package com.Framework;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Each change restarts a short timer; when it fires, the wrapped listener gets the last event, on the
 * event dispatch thread.
 */
public class DebouncedDocumentListener implements DocumentListener {

	/** Pause in milliseconds after the last change before the wrapped listener runs. */
	private static final int DELAY = 300;

	private final DocumentListener listener;
	private final Timer timer;
	private DocumentEvent lastEvent;

	public DebouncedDocumentListener(DocumentListener listener) {
		this.listener = listener;
		this.timer = new Timer(DELAY, e -> forward());
		this.timer.setRepeats(false);
	}

	private void forward() {
		DocumentEvent event = lastEvent;
		if (event.getType() == DocumentEvent.EventType.INSERT) {
			listener.insertUpdate(event);
		} else if (event.getType() == DocumentEvent.EventType.REMOVE) {
			listener.removeUpdate(event);
		} else {
			listener.changedUpdate(event);
		}
	}

	private void schedule(DocumentEvent e) {
		lastEvent = e;
		timer.restart();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		schedule(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		schedule(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		schedule(e);
	}
}
