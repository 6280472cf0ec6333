/*
 * Bound to the Save button; opens the owner's save-memory dialog.
 */
package com.renromex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowListener implements ActionListener {
	
	final QspiPanel owner;
	
	ShowListener(QspiPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		this.owner.showSaveMemoryDialog();
	}
}
