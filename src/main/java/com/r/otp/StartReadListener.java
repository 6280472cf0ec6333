package com.r.otp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the Connect button of the OTP panel.
 */
class StartReadListener implements ActionListener {
	/**
	 * Constructor.
	 * 
	 * @param dlg
	 *            The owning dialog.
	 */
	StartReadListener(OtpWindow dlg) {
		// Keeps the window whose runAsync is called when the Connect button is pressed.
		owner = dlg;
	}

	/**
	 * Receiver for action events.
	 * 
	 * @param e
	 *            The ActionEvent that fired this receiver
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// run the read as a task
		owner.runAsync();

	}


	final OtpWindow owner;
}
