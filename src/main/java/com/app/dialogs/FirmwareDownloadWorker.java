/*
 * Downloads one update file on a SwingWorker thread, shows its progress in the owner dialog and
 * checks the finished file against the entry's SHA1. runDownload works off the event thread,
 * sending UI changes through invokeLater and progress through publish. process applies progress on
 * the event thread, and done enables the install or download button according to the boolean
 * result. The downloader is kept in the owner's updater field, which both classes share.
 */
package com.app.dialogs;

import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;
import com.m.update.UpdateEntry;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.dorvitra.download.FileDownloader;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

class FirmwareDownloadWorker extends SwingWorker {

    final UpdateDialog owner;
    private final UpdateEntry updateEntry;

    FirmwareDownloadWorker(UpdateDialog owner, UpdateEntry updateEntry) {
        super();
        this.owner = owner;
        this.updateEntry = updateEntry;
    }

    /**
     * Returns true only when the worker was not cancelled, the download reached 100 and the SHA1
     * matched; every other path returns false.
     */
    protected Boolean runDownload() {
        boolean bRet = false;

        if (!isCancelled()) {
            // Change dialog contents, on the event thread as this runs on the worker thread
            SwingUtilities.invokeLater(() -> {
                owner.statusLabel.setText("Downloading...");
                owner.statusLabel.setVisible(true);
                owner.progressBar.setIndeterminate(false);
                owner.progressBar.setValue(0);
                owner.progressBar.setVisible(true);
                owner.progressBar.setStringPainted(true);
                owner.installButton.setEnabled(false); // Disable install button until ready.
                owner.downloadButton.setEnabled(false); // Make sure it doesn't get pressed twice.
            });

            String downloadPath = updateEntry.getFile();
            String product = updateEntry.getProduct();

            // Set the download directory.
            String targetDirect = AbstractMain.getAppWebUpdatesDir() + ToolSettings.fileSeparator + product;
            // mkdir creates only the last directory, so the updates folder must already exist.
            if (!new File(targetDirect).exists())
                new File(targetDirect).mkdir();
            // The saved file keeps the source's last path component; for example, a/b/fw.bin is
            // stored as fw.bin.
            String targetName = new File(downloadPath).getName();

            // Create the firmware downloader, start it and observe its progress while in this cycle.
            owner.updater = new FileDownloader(downloadPath, targetDirect, targetName, true);

            int latestProgress = 0;
            owner.updater.startAsync();
            // Polls until the download stops or the worker is cancelled. Only increases are
            // published, so readings 0, 5, 5, 12 publish 5 and 12.
            while (owner.updater.isRunning() && !isCancelled()) {
                int currentProgress = owner.updater.getProgress();
                if (latestProgress < currentProgress) {
                    latestProgress = currentProgress;
                    publish(latestProgress);
                }
            }

            // If there were no errors.
            if (owner.updater.getProgress() == 100) {
                SwingUtilities.invokeLater(() -> owner.statusLabel.setText("Validating..."));
                String fileSha1 = owner.updater.computeSha1();

                // Validate the file. If SHA1 values do not match, then there was an error.
                if (fileSha1 != null && fileSha1.equalsIgnoreCase(updateEntry.getSha1())) {
                    bRet = true;
                    // The installer path is recorded only after the hash matches.
                    updateEntry.setInstallerPath(owner.updater.getFilePath());
                } else {
                    LogBuffer.log(ToolType.AWU, Severity.Error, "SHA1 validation failed.");
                    bRet = false;
                }
            }
        }

        return bRet;
    }

    @Override
    protected void process(List chunks) {
        // Runs on the event thread with batched values. Any value outside 0 to 100 is skipped, and
        // the last valid value is what the bar shows.
        for (Object value : chunks) {
            int progress = (int) value;
            if (progress >= 0 && progress <= 100)
                owner.progressBar.setValue(progress);
        }
    }

    @Override
    protected void done() {
        // On cancel nothing changes, so the bar and buttons stay as runDownload set them.
        if (!isCancelled()) {
            boolean result = false;
            try {
                // If get throws, result stays false, so the download button is re-enabled.
                result = (Boolean) get();
            } catch (InterruptedException | ExecutionException e) {
            }

            owner.progressBar.setVisible(false);
            owner.statusLabel.setVisible(false);

            if (result)
                owner.installButton.setEnabled(true); // Enable install button if validation was successful.
            else
                owner.downloadButton.setEnabled(true); // Re-enable download button to try again.
        }

    }

    /**
     * Delegates to runDownload; its Boolean is what done reads through get.
     */
    @Override
    protected Object doInBackground() {
        return runDownload();
    }
}
