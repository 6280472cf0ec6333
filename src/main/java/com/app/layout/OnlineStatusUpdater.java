/*
 * Applies the already stored online flag to the Search Online button once that button exists, and
 * logs a matching message. Unlike CheckOnlineTask, it does not reload the catalog.
 */
package com.app.layout;

import com.Framework.docking.ToolType;
import com.app.dialogs.FirmwareDownloadDialog;
import com.m.log.LogBuffer;
import com.m.log.Severity;

class OnlineStatusUpdater implements Runnable {

    final MainFrame owner;

    OnlineStatusUpdater(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The flag is read once, before the wait, so the button gets the value that held when this
        // task started.
        final boolean available = FirmwareDownloadDialog.onlineAvailable;
        // Wait until the panel has created its button
        while (owner.controls.getSearchOnlineButton() == null)
            ;
        owner.controls.getSearchOnlineButton().setEnabled(available);
        if (!available) {
            LogBuffer.log(ToolType.WD, Severity.Warning, "Online resources are not available.");
        } else {
            LogBuffer.log(ToolType.WD, Severity.Info, "Online resources are available.");
        }
    }
}
