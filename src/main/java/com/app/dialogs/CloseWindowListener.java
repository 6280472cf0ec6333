package com.app.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingWorker;

class CloseWindowListener extends WindowAdapter {
	
	final UpdateDialog owner;

	CloseWindowListener(UpdateDialog dialog) {
		this.owner = dialog;
	}

	@Override
    public void windowClosing(WindowEvent e) {
		// Matches Cancel except that a running download is left alone and the dialog stays open.
		if((owner.worker == null) || (owner.worker != null && owner.worker.getState() != SwingWorker.StateValue.STARTED)){
			owner.saveIgnoredUpdates();
			owner.dispose();//close only when no download is running
		}//otherwise, keep the dialog open so the download is not stopped
    }
}
