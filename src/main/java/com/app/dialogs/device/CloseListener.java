package com.app.dialogs.device;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This class cancels the detection when the dialog is closed
 */
class CloseListener extends WindowAdapter {

	final DetectionDialog dialog;
	
	CloseListener(DetectionDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	 public void windowClosing(WindowEvent e) {
		// Only requests cancellation; the worker disposes the dialog once detection stops.
		this.dialog.cancel();
	 }
}
