/*
 * Sets the check mark on every node of the owning dialog's firmware tree when its button is
 * pressed.
 */
package com.app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener implements ActionListener {

    final FirmwareDownloadDialog dialog;

    SelectAllListener(FirmwareDownloadDialog owner) {
        dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.firmwareTree.setAllChecked(true);
    }
}
