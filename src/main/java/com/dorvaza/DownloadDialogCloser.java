/*
 * When the download dialog is closed, it restores the downloader's UI and then disposes the
 * dialog.
 */
package com.dorvaza;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DownloadDialogCloser extends WindowAdapter {
    final DownloadDialog dialog;

    DownloadDialogCloser(DownloadDialog d) {dialog = d;}

    @Override
    public void windowClosing(WindowEvent evt) {
        dialog.panel.restoreUi();
        dialog.dispose();
    }
}
