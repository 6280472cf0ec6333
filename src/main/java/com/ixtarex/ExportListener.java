/*
 * Opens the export save dialog only when every value cell of the active table passes its verifier;
 * otherwise the press does nothing.
 */
package com.ixtarex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener triggered when the export button is pressed.
 */
class ExportListener implements ActionListener {
	final ProprietaryHeaderPanel owner;
	
	ExportListener(ProprietaryHeaderPanel proprietaryHeaderPanel) {
		this.owner = proprietaryHeaderPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		if (owner.areValuesValid()) {
			
			owner.showSaveMemoryDialog();
			
		}
			
	}
	
}
