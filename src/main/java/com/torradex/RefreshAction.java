package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Re-reads the owner's data on click.
 */
class RefreshAction implements ActionListener {

	final OtpLayoutPanel owner;

	RefreshAction(OtpLayoutPanel otpLayoutPanel) {
		this.owner = otpLayoutPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.refresh();
	}

}
