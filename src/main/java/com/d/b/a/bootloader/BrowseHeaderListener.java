/*
 * Browse button handler for the encryption page's header file: it opens a load dialog with the
 * "Header files" filter, starting from the current header path or from the model's filePath, and
 * puts any non-null result into headerField.
 */
package com.d.b.a.bootloader;

import com.Framework.ByteUtils;
import com.Framework.ToolSettings;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.filechooser.FileFilter;

class BrowseHeaderListener implements ActionListener {

	final EncryptionPage page;
	
	BrowseHeaderListener(EncryptionPage page) {
		this.page = page;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		String fileName = page.headerField.getText().isEmpty() ? page.config.filePath
																		: page.headerField.getText();
		// Unlike the bootloader browse handler, this one reads the model's filePath but never
		// updates it.
		String filePath = ByteUtils.chooseFilePath(fileName, (FileFilter) ToolSettings.fileFilters.get("Header files"), FileDialog.LOAD);

		if(filePath != null) {
			page.headerField.setText(filePath);
		}
	}
	
}
