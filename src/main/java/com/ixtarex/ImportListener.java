package com.ixtarex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener triggered when the import button is pressed.
 */
class ImportListener implements ActionListener {
	final ProprietaryHeaderPanel owner;
	
	ImportListener(ProprietaryHeaderPanel proprietaryHeaderPanel) {
		this.owner = proprietaryHeaderPanel;
	}

	/**
	 * The import button runs the panel's file import.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		owner.importFile();
		
	}
	
}
