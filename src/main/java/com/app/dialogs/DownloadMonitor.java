/*
 * Runs on its own thread once downloads start. It waits until no downloader is still running, then
 * logs a finish message and an error for each file whose progress is not 100.
 */
package com.app.dialogs;

import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.dorvitra.download.FileDownloader;

import java.util.ArrayList;

class DownloadMonitor implements Runnable {

    final FirmwareDownloadDialog dialog;
    private final ArrayList downloads;

    DownloadMonitor(FirmwareDownloadDialog owner, ArrayList downloadsArray) {
        dialog = owner;
        downloads = downloadsArray;
    }

    @Override
    public void run() {
        int isDone = 0;

        // isDone ends a pass at 0 only if every downloader reports not running; with two
        // downloaders where the first still runs, it becomes 1 and the loop repeats.
        do {
            isDone = 0;
            for (int i = 0; i < downloads.size(); i++)
                isDone = (isDone == 0 && !((FileDownloader) downloads.get(i)).isRunning()) ? 0 : 1;
        } while (isDone != 0);

        LogBuffer.log(dialog.toolType, Severity.Info, "Download finish.");

        for (int i = 0; i < downloads.size(); i++)
            if (((FileDownloader) downloads.get(i)).getProgress() != 100)
                LogBuffer.log(dialog.toolType, Severity.Error, "An error while downloading file: "
                        + ((FileDownloader) downloads.get(i)).getFileName());
    }

}
