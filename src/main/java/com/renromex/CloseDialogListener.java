/*
 * Closes the prepare dialog without sending anything to its owner; it is bound to Cancel.
 */
package com.renromex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {

	final PrepareImageDialog owner;

	CloseDialogListener(PrepareImageDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.dispose();
	}

}
