/*
 * Handles the CSV browse button by asking the dialog for a folder and, unless the chooser is
 * cancelled, storing it and showing it in the path field.
 */
package com.v.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvFolderListener implements ActionListener {

	final SettingsDialog dialog;

	CsvFolderListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		String dir = dialog.chooseCsvFolder();
		if (dir != null) {
			dialog.setCsvFilePath(dir);
			dialog.csvFilePathField.setText(dir);
		}
	}
}
