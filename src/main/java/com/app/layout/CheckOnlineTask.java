/*
 * Loads the firmware catalog to test whether online resources are reachable. The result is stored
 * in FirmwareDownloadDialog.onlineAvailable, applied to the Search Online button and logged as a
 * warning or an info line.
 */
package com.app.layout;

import com.Framework.docking.ToolType;
import com.app.dialogs.FirmwareDownloadDialog;
import com.dorvitra.download.FirmwareCatalog;
import com.m.log.LogBuffer;
import com.m.log.Severity;

class CheckOnlineTask implements Runnable {

    final CheckOnlineListener owner;

    CheckOnlineTask(CheckOnlineListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The button stays disabled while loadFirmwareXml runs and then takes the result, so it
        // ends up enabled only when the catalog loaded.
        owner.owner.controls.getSearchOnlineButton().setEnabled(false);
        final boolean available = FirmwareCatalog.getInstance().loadFirmwareXml();
        FirmwareDownloadDialog.onlineAvailable = available;
        owner.owner.controls.getSearchOnlineButton().setEnabled(available);
        if (!available) {
            LogBuffer.log(ToolType.WD, Severity.Warning, "Online resources are not available.");
        } else {
            LogBuffer.log(ToolType.WD, Severity.Info, "Online resources are available.");
        }
    }
}
