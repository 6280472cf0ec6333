/*
 * Runs on the Swing event thread after finish, enabling Close. On failure it shows the given
 * message, or a default when the message is empty. On success, the last step's status text is left
 * in place.
 */
package com.ralsanex;

class ProgressCompletionUpdater implements Runnable {

    final ProgrammingProgressDialog dialog;
    private final boolean succeeded;
    private final String message;

    ProgressCompletionUpdater(ProgrammingProgressDialog dialog, boolean succeeded, String message)
    {
        this.dialog = dialog;
        this.succeeded = succeeded;
        this.message = message;
    }
    @Override
    public void run() {
        dialog.closeButton.setEnabled(true);
        if (!succeeded)
        {
            // The message must be non-null, because isEmpty would throw on null.
            if (!message.isEmpty())
            {
                dialog.statusValue.setText(message);
            } else
            {
                dialog.statusValue.setText("Failed to program Agent.");
            }
        }
    }
}
