/*
 * Lets the user pick a save file through a chooser limited to hex, ihex and bin files, starting
 * from the dialog's current path.
 */
package com.selratix;

import com.Framework.ByteUtils;
import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

class BrowseListener implements ActionListener {

    final SaveMemoryDialog dialog;

    BrowseListener(SaveMemoryDialog dialog) {
	this.dialog = dialog;
    }

    public void actionPerformed(final ActionEvent e) {
	String selectedFile = ByteUtils.chooseFilePath(dialog.filePath, (FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin files"), JFileChooser.FILES_ONLY);
	// A null result leaves both the path and the field unchanged, so cancelling the chooser keeps
	// the earlier choice.
	if (selectedFile != null) {
	    dialog.filePath = selectedFile;
	    dialog.filePathField.setText(dialog.filePath);
	}
    }

}
