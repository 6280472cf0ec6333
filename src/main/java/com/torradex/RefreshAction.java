package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Connects on click: the owner's download runs off the event thread.
 */
class RefreshAction implements ActionListener {

	final OtpLayoutPanel owner;

	RefreshAction(OtpLayoutPanel otpLayoutPanel) {
		this.owner = otpLayoutPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.runAsync();
	}

}
