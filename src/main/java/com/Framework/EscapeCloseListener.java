// ESCAPE handler that closes a dialog the way its window close button does.
package com.Framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Sends the dialog a window-closing event, so its default close operation (dispose or hide) applies.
 */
class EscapeCloseListener implements ActionListener {

	private final JDialog dialog;

	EscapeCloseListener(JDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
	}
}
