// Connect button of the flash code panel: connects to the board on a worker thread.
package com.norvetra.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
	final FlashPanel owner;

	RefreshActionListener(FlashPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.runAsync();
	}
}
