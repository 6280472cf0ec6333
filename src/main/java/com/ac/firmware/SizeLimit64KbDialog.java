/*
 * Shows a modal error saying the data may not exceed ToolSettings.SIZE_LIMIT_64KB bytes. The
 * download task queues it with SwingUtilities.invokeLater and then abandons the download.
 */
package com.ac.firmware;

import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;

import javax.swing.JOptionPane;

final class SizeLimit64KbDialog implements Runnable {
	final FirmwareDownloadTask task;

	SizeLimit64KbDialog(FirmwareDownloadTask firmwareDownloadTask) {
		this.task =firmwareDownloadTask;
	}
	@Override
	public void run() {
		JOptionPane.showMessageDialog (AbstractMain.getMainFrame(),  "Bytes to be written can not exceed " + ToolSettings.SIZE_LIMIT_64KB + " bytes.",
				"64 KB file size limit exceeded", JOptionPane.ERROR_MESSAGE);
	}
}
