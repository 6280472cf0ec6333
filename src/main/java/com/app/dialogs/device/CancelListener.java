package com.app.dialogs.device;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class cancels the detection when the cancel button is clicked.
 */
class CancelListener implements ActionListener {

	final DetectionDialog dialog;
	
	CancelListener(DetectionDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Delegates to cancel(), which ignores clicks before detection starts and after the first
		// one.
		this.dialog.cancel();
	}

}
