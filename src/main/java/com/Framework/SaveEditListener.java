/*
 * Saves a new description for an existing settings entry. On Save it passes the fixed name and the
 * pane's current HTML text to saveSettings with isNew false, which overwrites that entry's project
 * file, and then closes the dialog.
 */
package com.Framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextPane;

class SaveEditListener implements ActionListener {

	final ProjectSettingsDialog settingsDialog;
	private final JDialog dialog;
	private final JTextPane textPane;
	private final String settingsName;
	SaveEditListener(ProjectSettingsDialog settingsDialog, String name, JDialog dialog, JTextPane textPane)
	{
		this.settingsDialog = settingsDialog;
		this.settingsName = name; 
		this.dialog = dialog;
		this.textPane = textPane;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		settingsDialog.saveSettings( dialog, settingsName, false, textPane.getText() );
		dialog.dispose();

	}

}
