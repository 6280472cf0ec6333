package com.dorvaza.unlimited;

import com.dorvaza.download.FirmwareDownloadPanel;

/**
 * This panel is the same as its super class, except it does NOT enforce the 64 KB size limit on the
 * firmware to be downloaded to the chip.
 * 
 */
@SuppressWarnings("serial")
public class UnlimitedFirmwareDownloadPanel extends FirmwareDownloadPanel {
	/**
	 * Create the panel.
	 */
	public UnlimitedFirmwareDownloadPanel() {
		// super() is implied here
		// enforce no 64 KB size limit for download to the chip
		enforce64KbLimit = false;
	}
}
