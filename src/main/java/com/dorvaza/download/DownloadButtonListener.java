package com.dorvaza.download;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards clicks on the panel's download button to FirmwareDownloadPanel.startDownload().
 */
class DownloadButtonListener implements ActionListener {
	final FirmwareDownloadPanel panel;

	DownloadButtonListener(FirmwareDownloadPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.startDownload();
	}
}
