/*
 * Handles the apply button by copying the widget values into the dialog's settings fields and then
 * hiding the dialog.
 */
package com.v.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {

	final SettingsDialog dialog;

	OkActionListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		dialog.applyControls();
		dialog.setVisible(false);
	}
}
