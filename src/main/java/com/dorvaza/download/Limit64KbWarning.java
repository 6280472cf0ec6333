/*
 * Shows a modal error dialog for an image over the 64 KB limit. DownloadTask queues it with
 * invokeLater so that it runs on the Swing event thread.
 */
package com.dorvaza.download;

import com.Framework.Constants;
import com.Framework.Main.AbstractMain;

import javax.swing.JOptionPane;

class Limit64KbWarning implements Runnable {
	final DownloadTask task;

	Limit64KbWarning(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(),
				"Bytes to be written can not exceed " + Constants.MAX_DOWNLOAD_SIZE_64KB + " bytes.", "64 KB file size limit exceeded",
				JOptionPane.ERROR_MESSAGE);
	}
}
