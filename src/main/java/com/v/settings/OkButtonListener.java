/*
 * Handles OK clicks for a ConfigDialog2, keeping the dialog it was created for in a final field.
 */
package com.v.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {

	final ConfigDialog2 dialog;

	OkButtonListener(ConfigDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// No action is performed here.
	}
}
