/*
 * Bound to the panel's connect button; all it does is start the owner's asynchronous run.
 */
package com.renromex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportPathListener implements ActionListener {

	final QspiPanel owner;

	ImportPathListener(QspiPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.runAsync();
	}
}
