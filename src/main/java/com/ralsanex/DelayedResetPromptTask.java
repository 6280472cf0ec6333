/*
 * Background task started by scheduleResetPrompt. It waits, then shows a modal ResetPromptDialog
 * and stores it in resetDialog so that closeResetDialog can dispose it.
 */
package com.ralsanex;

import java.util.concurrent.TimeUnit;

class DelayedResetPromptTask implements Runnable {

    final ProgrammingProgressDialog dialog;

    DelayedResetPromptTask(ProgrammingProgressDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try
        {
            // An interrupt only cuts the three-second wait short, and the prompt is still shown
            // afterwards.
            TimeUnit.SECONDS.sleep(3);
        } catch (InterruptedException ignored)
        {   }
        dialog.resetDialog = new ResetPromptDialog();
        // The dialog is modal, so this call blocks this thread until the dialog closes.
        dialog.resetDialog.setVisible(true);
    }
}
