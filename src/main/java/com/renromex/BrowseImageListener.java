/*
 * Lets the user pick an image file for the prepare dialog. The chooser starts from the owning
 * panel's stored path, and the choice is written back to both the text field and that panel.
 */
package com.renromex;

import com.Framework.ByteUtils;
import com.Framework.ToolSettings;
import com.selratix.AbstractMemoryPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

class BrowseImageListener implements ActionListener {

	final PrepareImageDialog owner;

	BrowseImageListener(PrepareImageDialog owner) {
		this.owner = owner;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String ret = ByteUtils.chooseFilePath(
				owner.owner instanceof AbstractMemoryPanel ? (((AbstractMemoryPanel) owner.owner).getFilePath()) : null,
				(FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin/img files"), JFileChooser.FILES_ONLY);
		// A cancelled chooser returns null, which leaves the field, the stored path and the Apply
		// button unchanged.
		if (ret != null) {
			owner.pathField.setText(ret);
			if (owner.owner instanceof AbstractMemoryPanel) {
				((AbstractMemoryPanel) owner.owner).setFilePath(ret);
			}
			// Apply starts disabled in the dialog, so choosing a file here is what enables it.
			owner.applyButton.setEnabled(true);
		}
	}

}
