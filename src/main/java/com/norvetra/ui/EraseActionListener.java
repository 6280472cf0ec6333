package com.norvetra.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EraseActionListener implements ActionListener {
	FlashPanel2 self;
	EraseActionListener(FlashPanel2 flashPanel) {
		self = flashPanel;
	}
	@Override
	public void actionPerformed(final ActionEvent e) {
		// The erase button triggers startErase on the panel.
		self.startErase();
	}
}
