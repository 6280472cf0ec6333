/*
 * Disposes the progress dialog when Close is pressed, which returns control to the code blocked in
 * its modal setVisible.
 */
package com.ralsanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressDisposeListener implements ActionListener {

    final ProgrammingProgressDialog dialog;

    ProgressDisposeListener(ProgrammingProgressDialog dialog)
    {
        this.dialog = dialog;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();

    }
}
