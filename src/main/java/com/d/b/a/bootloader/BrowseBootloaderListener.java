/*
 * Browse button handler that opens a load dialog using the "Hex/ihex/bin/img files" filter, then
 * stores the chosen path both in the page's field and in the shared model's filePath.
 */
package com.d.b.a.bootloader;

import com.Framework.ByteUtils;
import com.Framework.ToolSettings;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.filechooser.FileFilter;

class BrowseBootloaderListener implements ActionListener {

	final BootloaderPage page;
	
	BrowseBootloaderListener(BootloaderPage page) {
		this.page = page;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The dialog starts from the current custom path, or from the model's filePath when no
		// custom path is set yet.
		String fileName = page.customBootloaderField.getText().isEmpty() ? page.config.filePath
																				: page.customBootloaderField.getText();
		String filePath = ByteUtils.chooseFilePath(fileName, (FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin/img files"), FileDialog.LOAD);
		
		// A null result leaves both the field and the model unchanged.
		if(filePath != null) {
			page.customBootloaderField.setText(filePath);
			// Writing filePath back makes later browses that start from filePath begin at this
			// file.
			page.config.filePath = page.customBootloaderField.getText();
		}
	}
	
}
