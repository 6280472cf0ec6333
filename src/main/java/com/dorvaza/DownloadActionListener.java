/*
 * Handles the Download button by running a DownloadTask on a new background thread.
 */
package com.dorvaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownloadActionListener implements ActionListener {

	final FirmwareDownloader owner;
	
	DownloadActionListener(FirmwareDownloader owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The thread is stored in the owner so that restoreUi can later interrupt it.
		owner.workerThread = new Thread(new DownloadTask(this));
		owner.workerThread.start();
	}
}
