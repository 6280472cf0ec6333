package com.r.otp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the Browse button of the OTP panel.
 */
class LoadFileListener implements ActionListener {
	/**
	 * Constructor.
	 * 
	 * @param dlg
	 *            The owning dialog.
	 */
	LoadFileListener(OtpWindow dlg) {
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
		// read the specified file into the dialog
		byte[] data = owner.importFileToTable();
		// A null import result leaves the previously loaded buffer in place, so Burn still writes
		// the earlier data.
		if (data != null) {
			// save it in an internal buffer for downloading later
			owner.dataBuffer = data;
		}

	}

	final OtpWindow owner;
}
