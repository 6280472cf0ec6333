/*
 * Button handler that asks the owning layout panel to rebuild its OTP data.
 */
package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetAction implements ActionListener {

	final OtpLayoutPanel owner;

	ResetAction(OtpLayoutPanel otpLayoutPanel) {
		this.owner = otpLayoutPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.rebuildOtpData();
	}

}
