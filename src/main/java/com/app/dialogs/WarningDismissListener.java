/*
 * Disposes the warnings dialog when its OK button is pressed; the shared instance can still be
 * shown again.
 */
package com.app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WarningDismissListener implements ActionListener {

    final WarningsDialog dialog;

    WarningDismissListener(WarningsDialog owner) {
        dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
