/*
 * Lets the user pick a text file for the current mode. It opens a chooser at the stored file of
 * the selected mode, then puts the choice into the file field and that mode's file slot and
 * rebuilds the table.
 */
package com.ixtarex;

import com.Framework.ByteUtils;
import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.filechooser.FileFilter;

/**
 * The listener triggered when the browse button is pressed.
 */
class BrowseFileListener implements ActionListener {
	final ProprietaryHeaderPanel owner;
	
	BrowseFileListener(ProprietaryHeaderPanel proprietaryHeaderPanel) {
		this.owner = proprietaryHeaderPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// The EEPROM selection decides which stored path seeds the chooser, and the same test
		// later decides which slot gets the result.
		String initialDirectory = owner.controls.getEepromButton().isSelected() ? owner.eepromFile : owner.spiFile;

		final String result = ByteUtils
				.chooseFilePath(initialDirectory,
						(FileFilter) ToolSettings.fileFilters
								.get("Text files"), 0);

		// A null result leaves the field, both stored paths and the table unchanged.
		if (result != null) {
			
			owner.controls.getFileField().setText(result);
			
			if (owner.controls.getEepromButton().isSelected())
				owner.eepromFile = result;
			else
				owner.spiFile = result;
			
			// Runs after the field is set, because refreshView reads the path from the file field.
			owner.refreshView();
			
		}

	}

}
