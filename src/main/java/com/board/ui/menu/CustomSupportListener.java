/*
 * Opens the support pack chooser for picking a custom support pack. Its parent is the self field
 * of the device button that owns the builder.
 */
package com.board.ui.menu;

import com.support.chooser.SupportPackChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomSupportListener implements ActionListener {
	final DebugMenuBuilder owner;
	CustomSupportListener(DebugMenuBuilder owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		new SupportPackChooser(owner.owner.self).setVisible(true);
	}
}
