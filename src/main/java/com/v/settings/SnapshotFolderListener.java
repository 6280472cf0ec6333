/*
 * Handles the snapshot browse button by asking the dialog for a folder and, unless the chooser is
 * cancelled, storing it as the snapshot path and showing it in the path field.
 */
package com.v.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnapshotFolderListener implements ActionListener {

	final SettingsDialog dialog;

	SnapshotFolderListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		String dir = dialog.chooseSnapshotFolder();
		if (dir != null) {
			dialog.setSnapshotFilePath(dir);
			dialog.snapshotFilePathField.setText(dir);
		}
	}
}
