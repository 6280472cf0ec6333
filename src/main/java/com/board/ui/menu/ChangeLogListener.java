/*
 * Opens the change-log dialog for the latest locally stored support pack of the current chip
 * family.
 */
package com.board.ui.menu;

import com.Framework.Main.AbstractMain;
import com.dorvitra.info.SupportPackManager;
import com.support.update.ChangesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class ChangeLogListener implements ActionListener {
	final HelpButton owner;

	ChangeLogListener(HelpButton owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String toolboxChangeLogFilePath = SupportPackManager.getInstance().getLatestLocalPath(AbstractMain.getChipFamily());
		// The dialog appears only for an existing regular file; a null path, a missing file or a
		// directory makes the click do nothing.
		if (toolboxChangeLogFilePath != null && new File(toolboxChangeLogFilePath).exists() && !new File(toolboxChangeLogFilePath).isDirectory()) {
			ChangesDialog changesDialog = new ChangesDialog(toolboxChangeLogFilePath);
			changesDialog.setVisible(true);
		}
	}
}
