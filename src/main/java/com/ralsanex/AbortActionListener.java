/*
 * Handles the Abort button of a ResetAbortDialog by marking it aborted and then disposing it,
 * which releases the thread blocked in its modal setVisible call.
 */
package com.ralsanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AbortActionListener implements ActionListener {

    final ResetAbortDialog dialog;

    AbortActionListener(final ResetAbortDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The flag is set before dispose so that ResetDialogTask reads true once setVisible
        // returns.
        dialog.aborted = true;
        dialog.dispose();
    }
}
