/*
 * Bound to the Prepare button; it hands off to startShow, which picks the dialog for the chip
 * family.
 */
package com.renromex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowPrepareListener implements ActionListener {

	final QspiPanel owner;

	ShowPrepareListener(QspiPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		owner.startShow();
	}

}
