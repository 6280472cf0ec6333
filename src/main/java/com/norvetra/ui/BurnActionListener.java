package com.norvetra.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BurnActionListener implements ActionListener {
	FlashPanel2 self;
	BurnActionListener(FlashPanel2 panel) {
		self = panel;
	}
	@Override
	public void actionPerformed(final ActionEvent e) {
		// The burn button triggers startBurn on the panel.
		self.startBurn();
	}	
}
