/*
 * Runs the support pack download, install and activation off the event thread and reports back to
 * the progress dialog. runUpdate starts a FileDownloader from the manager, polls it and publishes
 * progress values 0 to 100, then status codes above 100 that process turns into label texts from
 * the dialog's message map. done runs on the event thread: it closes any open close warning,
 * disposes the dialog on cancel, and otherwise enables Ok.
 */
package com.support.update;

import com.Framework.Main.AbstractMain;

import java.util.List;

import javax.swing.SwingWorker;

/**
 * Worker class that perform the actual update in background.
 * 
 */
class UpdateWorker extends SwingWorker {
    /**
     * Stays -100 when the download never reaches 100 percent, which done treats as failure.
     */
    private int result = -100;
    final SupportPackProgressDialog owner;
    
    /**
     * Creates new instance with reference to the parent dialog.
     * 
     * @param parentDialog parent dialog.
     */
    UpdateWorker(SupportPackProgressDialog parentDialog) {
        super();
        owner = parentDialog;
    }

    protected Boolean runUpdate() {
        owner.session = owner.manager.createOnlineDownload(owner.supportPack);
        // The session is stored on the dialog before it starts so CancelListener can stop it.
        owner.session.startAsync();

        int oldProgress = 0;

        // Polls without sleeping; only increases are published, so repeated or lower readings are
        // dropped.
        while (owner.session.isRunning() && !isCancelled()) {

            int currentProgress = owner.session.getProgress();

            if (oldProgress < currentProgress) {
                oldProgress = currentProgress;

                // Progress values 0-100 are published on the same channel as status codes
                publish(oldProgress);
            }
        }

        // Only exactly 100 counts as a complete download; anything else ends as cancellation (110)
        // or download failure (201).
        if (owner.session.getProgress() == 100) {

            // Sent again even if the loop already published 100, so process disables Cancel even
            // when the loop ended before seeing 100.
            publish(100);

            // A negative result such as -3 publishes 203, the unzip failure message.
            result = owner.manager.installDownloadedPack(owner.session,
                            owner.supportPack);

            if (result >= 0) {

                publish(101);

                // A negative result such as -1 publishes 211, the LatestSupportPacks.xml message.
                result = owner.manager.activatePack(owner.session, owner.supportPack); 
                if (result >= 0) {

                    publish(102);

                    // Only a zero result counts as success
                    owner.succeeded = (result == 0);
                    // Refreshes the device database's active packs after activation.
                    AbstractMain.getDeviceDb().updateActivePacks();
                    AbstractMain.setOverrideDir(null);
                } else {
                    // Negative result maps to an error message index above 210
                    publish(210 - result);
                }
            } else {
                // Negative result maps to an error message index above 200
                publish(200 - result);
            }
        } else if (isCancelled()) {
            publish(110);
        } else {
            publish(201);
        }

        // Set on every path, including failure and cancellation, so dispose can clean up the
        // download.
        owner.workDirectory = owner.session.getFileName();

        return owner.succeeded;
    }

    @Override
    protected void process(List list) {

        for (Integer index : (List<Integer>)list) {

            int ix = index;

            // Progress bar
            if (ix >= 0 && ix <= 100) {
                // Codes 0 to 100 set the bar value.
                owner.progressBar.setValue(ix);
            }

            // Abort button
            if (ix == 100) {
                // From download completion on, the update can no longer be cancelled.
                owner.cancelButton.setEnabled(false);
            }

            // Records
            if (ix > 100) {
                // Codes above 100 switch the bar to indeterminate and show the matching message;
                // code 100 itself shows no message.
                owner.progressBar.setIndeterminate(true);
                owner.progressBar.setStringPainted(false);

                owner.statusLabel.setText(
                        String.format("<html><body style='width: %1spx; text-align: justify; "
                                + "text-justify: inter-word;'>%"
                                + "1s", 310,
                                "<html>" + (String)owner.messages.get(ix) + "</html>"));
            }
        }
    }

    @Override
    protected void done() {

        // Closes the CloseWindowListener warning so it does not outlive the operation.
        if (owner.closeWarning != null && owner.closeWarning.isVisible()) {
            owner.closeWarning.dispose();
        }

        if (isCancelled()) {

            // dispose triggers the temp-file cleanup in SupportPackProgressDialog.
            owner.dispose();

        } else {

            // Failure
            if (!owner.succeeded && result < 0) {
                // On failure the bar is hidden and the label keeps the last error message
                // published.
                owner.progressBar.setVisible(false);

                // Success
            } else {
                String action = "Changes applied";
                int messageType = 1;

                action = "Continue with " + AbstractMain.getProductName() + " session.";

                // Also reached when activation returns a positive value: succeeded stays false,
                // but the bar is shown full.
                owner.progressBar.setIndeterminate(false);
                owner.progressBar.setStringPainted(true);
                owner.progressBar.setValue(100);
            }

            // Lets CloseWindowListener close the window, and Ok becomes usable.
            owner.operationRunning = false;
            owner.okButton.setEnabled(true);
        }
    }

    @Override
    protected Object doInBackground() {
        // Returns the same succeeded flag that runUpdate leaves on the dialog.
        return runUpdate();
    }
}
