package com.norvetra.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopListener implements ActionListener {
	FlashPanel2 self;
	StopListener(FlashPanel2 flashPanel) {
		self = flashPanel;
	}
	@Override
	public void actionPerformed(final ActionEvent e) {
		// Despite the class name, this triggers startErase.
		self.startErase();
	}
}
