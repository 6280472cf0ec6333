/*
 * When the register editor's text component gains focus, queues an EditorFocusRequest on the event
 * thread. Focus and full selection then happen after the current focus event has finished.
 */
package com.ai.configtable;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingUtilities;

class EditorFocusListener implements FocusListener {
	final RegisterCellEditor editor;

	EditorFocusListener(RegisterCellEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void focusGained(FocusEvent e) {
		SwingUtilities.invokeLater(new EditorFocusRequest(this));

	}

	@Override
	public void focusLost(FocusEvent e) {
	}

}
