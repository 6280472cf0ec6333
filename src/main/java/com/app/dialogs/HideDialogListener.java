/*
 * Hides the owning dialog without disposing it, so its components and values remain until it is
 * shown again.
 */
package com.app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogListener implements ActionListener {
	
	final MakeImageConfigDialog owner;

	HideDialogListener(MakeImageConfigDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.setVisible(false);
	}
}
