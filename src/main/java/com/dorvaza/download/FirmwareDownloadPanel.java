package com.dorvaza.download;

import com.Framework.Main.AbstractMain;
import com.ProgrammerHelper;

import javax.swing.JOptionPane;

/**
 * Panel that starts a firmware download on a worker thread. Subclasses may turn off either size
 * limit through the protected flags.
 */
public class FirmwareDownloadPanel extends com.selnoro.FirmwareDownloadPanel {
	/**
	 * Create the panel.
	 */
	public FirmwareDownloadPanel() {
		initialize();
	}

	private void initialize() {
		addListeners();
	}
	
	private void addListeners() {
		panel.getDownloadButton().addActionListener(new DownloadButtonListener(this));
	}
	
	/**
	 * If true, this limit is enforced when doing download of firmware. This can be overridden in sub-classes.
	 */
	protected boolean enforce64KbLimit = true;
	protected boolean enforce512KbLimit = true;
	
	@Override
	protected void startDownload() {
		ProgrammerHelper.getStateListener().releasePort();
		
		// An empty path ends here with a dialog before any button is disabled, so nothing has to
		// be re-enabled.
		if (panel.getFilePathField().getText().equals("")) {
			JOptionPane.showMessageDialog (AbstractMain.getMainFrame(), "Please select the bin/hex/ihex file to be downloaded.",
				      "No file selected!", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// disable the browse and download buttons
		panel.getDownloadButton().setEnabled(false);
		panel.getBrowseButton().setEnabled(false);

		// The transfer runs off the event thread. DownloadTask re-enables both buttons after the
		// download attempt.
		Thread downloadThread = new Thread(new DownloadTask(this));
		downloadThread.start();
	}
}
