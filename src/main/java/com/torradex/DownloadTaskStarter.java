package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * This class starts the firmware download task of the OTP Burner tool.
 */
class DownloadTaskStarter implements ActionListener {

	final OtpConfigPanel owner;

	DownloadTaskStarter(OtpConfigPanel panel) {
		owner = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The download runs on its own thread so the event thread is not blocked.
		new Thread(new FirmwareDownloadTask(this)).start();
	}
}
