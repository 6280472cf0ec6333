/*
 * Shows the dialog returned by WarningsDialog.getInstance when the Board menu's Warnings item
 * fires.
 */
package com.board.ui.menu;

import com.app.dialogs.WarningsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WarningsListener implements ActionListener {
	final DebugMenuBuilder owner;
	WarningsListener(DebugMenuBuilder owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		WarningsDialog.getInstance().setVisible(true);
	}
}
