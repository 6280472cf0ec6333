package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * 
 * This class is responsible for the Read button of the OTP Burner tool.
 * 
 */
class DownloadFirmwareListener implements ActionListener {
	final OtpConfigPanel owner;

	DownloadFirmwareListener(OtpConfigPanel panel) {
		this.owner = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Reading starts on a separate thread created by the panel.
		owner.downloadFirmware();
	}
}
