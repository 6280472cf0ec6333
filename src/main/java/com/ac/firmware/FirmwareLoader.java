package com.ac.firmware;

import com.app.TerminalPanel;

/**
 * FirmwareLoader boot the target using first stage and download the firmware.
 *
 */
public class FirmwareLoader extends TerminalPanel {

	// 64K limit is in effect
	protected boolean enforce64KbLimit = true;

	// 512K limit is in effect
	protected boolean enforce512KbLimit = true;

	/**
	 * Starts downloading the selected firmware file in a background thread.
	 */
	@Override
	public void startDownload() {

		String fileName = ui.getFirmwareFileField().getText();
		ui.getSysRamDownloadButton().setEnabled(false);
		// The download runs off the calling thread; the button disabled here is re-enabled by the
		// task when it finishes, whatever the outcome.
		new Thread(new FirmwareDownloadTask(this,fileName)).start();
	}

}
