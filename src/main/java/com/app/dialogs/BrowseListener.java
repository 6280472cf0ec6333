/*
 * Handles the Browse button by opening a file chooser seeded with the folder field's current text
 * and limited to files that pass BinFileFilter, then writing any non-null result back into the
 * field.
 */
package com.app.dialogs;

import com.Framework.BinFileFilter;
import com.Framework.DeviceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

class BrowseListener implements ActionListener {

    final FirmwareDownloadDialog dialog;

    BrowseListener(FirmwareDownloadDialog owner) {
        dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String folderPath = DeviceUtils.chooseFilePath(dialog.folderField.getText(), new BinFileFilter(),
                JFileChooser.FILES_ONLY);
        if (folderPath != null)
            dialog.folderField.setText(folderPath);
    }
}
