// Worker started by a downloader's Download button: sends the file shown in the path field to the board.
package com.dorvaza;

import java.awt.Cursor;

/**
 * Browse and Download stay disabled, with the wait cursor shown, until the download has ended.
 * The dialog hosting the downloader is then marked finished.
 */
class DownloadTask implements Runnable {

	final DownloadActionListener owner;

	DownloadTask(DownloadActionListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		FirmwareDownloader downloader = owner.owner;
		// The Download button, and so this task, exists only on a FileSelectionPanel.
		FileSelectionPanel panel = (FileSelectionPanel) downloader.view;
		panel.getBrowseButton().setEnabled(false);
		panel.getDownloadButton().setEnabled(false);
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		downloader.downloadFirmware(panel.getPathField().getText());

		panel.getBrowseButton().setEnabled(true);
		panel.getDownloadButton().setEnabled(true);
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		downloader.progressMonitor.setFinished(true);
	}
}
