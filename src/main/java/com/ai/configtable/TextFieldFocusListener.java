/*
 * When the text field editor gains focus, queues a TextFieldFocusRequest on the event thread.
 * Focusing and selecting the text then run after the current focus event is done.
 */
package com.ai.configtable;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingUtilities;

class TextFieldFocusListener implements FocusListener {
	final TextFieldCellEditor editor;

	TextFieldFocusListener(TextFieldCellEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void focusGained(FocusEvent e) {
		SwingUtilities.invokeLater(new TextFieldFocusRequest(this));

	}

	@Override
	public void focusLost(FocusEvent e) {
	}

}
