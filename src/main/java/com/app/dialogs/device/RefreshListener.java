package com.app.dialogs.device;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class handles closing the current dialog upon pressing refresh to detect the devices
 */
class RefreshListener implements ActionListener {

	final DeviceSelectionDialog dialog;
	
	RefreshListener(DeviceSelectionDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Disposes this modal dialog first; the new detection dialog starts detecting and blocks
		// until closed.
		this.dialog.dispose(); //Close current dialog
		(new DetectionDialog()).setVisible(true); //Open up a new detection dialog
	}

}
