/*
 * Shows a ResetAbortDialog on a worker thread and waits for it to close. On Abort, it appends a
 * fixed line to the parent panel and sets programmed. It always clears resetDialog afterwards.
 */
package com.ralsanex;

class ResetDialogTask implements Runnable {

    final ProgrammingProgressDialog dialog;

    ResetDialogTask(ProgrammingProgressDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.resetDialog = new ResetAbortDialog();
        dialog.resetDialog.setVisible(true); // Block till user presses abort or reset
        // The cast holds because the line above stored a ResetAbortDialog.
        if (((ResetAbortDialog)dialog.resetDialog).isAborted())
        {
            dialog.parent.appendText("EXPLODE TIMER\n");
            dialog.programmed = true;
        }
        // Clearing the field lets closeResetDialog and the window listener skip a dialog that has
        // already closed.
        dialog.resetDialog = null;
    }
}
