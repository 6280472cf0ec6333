package com.r.otp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the Save button of the OTP panel.
 */
class SaveListener implements ActionListener {
	/**
	 * Constructor.
	 * 
	 * @param dlg
	 *            The owning dialog.
	 */
	SaveListener(OtpWindow dlg) {
		owner = dlg;
	}

	/**
	 * Receiver for action events.
	 * 
	 * @param e
	 *            The ActionEvent that fired this receiver
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		// Save only opens the inherited options dialog. Nothing is written directly here.
		this.owner.showSaveMemoryDialog();
	}


	final OtpWindow owner;
}
