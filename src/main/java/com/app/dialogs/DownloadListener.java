/*
 * Forwards the Download button click to the owning dialog, which checks the selection and starts
 * the downloads.
 */
package com.app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownloadListener implements ActionListener {

    final FirmwareDownloadDialog dialog;

    DownloadListener(FirmwareDownloadDialog owner) {
        dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.startDownload();
    }
}
