// ESCAPE handler that keeps a dialog open and only takes the keyboard focus off its current field.
package com.Framework;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Owns the ESCAPE key of a dialog without closing it: the focused component loses the focus.
 */
class NoOpActionListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
	}
}
