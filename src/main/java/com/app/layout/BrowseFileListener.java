/*
 * Opens a file chooser that starts from the current firmware path and uses the "Hex/ihex/bin/img
 * files" filter from ToolSettings, then writes the chosen path back into the owner's firmware path
 * field.
 */
package com.app.layout;

import com.Framework.DeviceUtils;
import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

class BrowseFileListener implements ActionListener {

    final MainFrame owner;

    BrowseFileListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final String path = DeviceUtils.chooseFilePath(owner.controls.getFirmwarePathField().getText(),
                (FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin/img files"),
                JFileChooser.FILES_ONLY);
        // A null result leaves the field's existing text unchanged.
        if (path != null) {
            owner.controls.getFirmwarePathField().setText(path);
        }
    }
}
