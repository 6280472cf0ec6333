/*
 * Closes the edit-settings dialog without saving: the Cancel button's listener only disposes the
 * dialog it was given, so the settings on disk stay as they were.
 */
package com.Framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class CancelEditListener implements ActionListener {

	final ProjectSettingsDialog settingsDialog;
	private final JDialog dialog;
	CancelEditListener(ProjectSettingsDialog settingsDialog, JDialog dialog)
	{
		this.settingsDialog = settingsDialog;
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// Clicking the cancel button, we're just closing the dialog
		dialog.dispose();
	}
}
