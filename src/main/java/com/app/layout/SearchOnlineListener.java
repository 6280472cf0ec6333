/*
 * Opens a FirmwareDownloadDialog that starts in the folder of the current firmware path, with the
 * wait cursor shown meanwhile. Any path the dialog returns is written into the firmware path
 * field.
 */
package com.app.layout;

import com.Framework.Main.AbstractMain;
import com.app.dialogs.FirmwareDownloadDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class SearchOnlineListener implements ActionListener {

    final MainFrame owner;

    SearchOnlineListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String current = owner.controls.getFirmwarePathField().getText();
        // A non-blank path such as /fw/app.hex becomes its parent folder with a trailing
        // separator, "/fw/". A null or blank value is passed to the dialog unchanged.
        if (current != null && !(current.isBlank() || current.isEmpty())) {
            current = new File(current).getAbsoluteFile().getParent();
            current = new File(current).getAbsolutePath() + File.separator;
        }
        final String path = new FirmwareDownloadDialog(owner.frame, current).getFirmwarePath();
        // A null result leaves the field's text unchanged.
        if (path != null) {
            owner.controls.getFirmwarePathField().setText(path);
        }
        AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
    }
}
