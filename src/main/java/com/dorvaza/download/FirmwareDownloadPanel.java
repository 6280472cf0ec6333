package com.dorvaza.download;

import com.Framework.Main.AbstractMain;
import com.ProgrammerHelper;
import com.download.DownloadPanelBase;

import javax.swing.JOptionPane;

/**
 * Panel that starts a firmware download on a worker thread. Subclasses may turn off either size
 * limit through the protected flags.
 */
public class FirmwareDownloadPanel extends DownloadPanelBase {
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
		filePanel.getDownloadButton().addActionListener(new DownloadButtonListener(this));
	}
	
	/**
	 * If true, this limit is enforced when doing download of firmware. This can be overridden in sub-classes.
	 */
	protected boolean enforce64KbLimit = true;
	protected boolean enforce512KbLimit = true;
	
	@Override
	protected void download() {
		ProgrammerHelper.getStateListener().setState(false);
		
		// An empty path ends here with a dialog before any button is disabled, so nothing has to
		// be re-enabled.
		if (filePanel.getFileField().getText().equals("")) {
			JOptionPane.showMessageDialog (AbstractMain.getMainFrame(), "Please select the bin/hex/ihex file to be downloaded.",
				      "No file selected!", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// disable the browse and download buttons
		filePanel.getDownloadButton().setEnabled(false);
		filePanel.getBrowseButton().setEnabled(false);

		// The transfer runs off the event thread. DownloadTask re-enables both buttons after the
		// download attempt.
		Thread downloadThread = new Thread(new DownloadTask(this));
		downloadThread.start();
	}
}
