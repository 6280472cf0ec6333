/*
 * Stops the title-bar close of a DeviceInfoDialog while the target is still being contacted. The
 * dialog starts with DO_NOTHING_ON_CLOSE, so during that time this message is the only response.
 */
package com.ralsanex;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

class CloseBlockingListener extends WindowAdapter {

    final DeviceInfoDialog dialog;

    CloseBlockingListener(final DeviceInfoDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // A disabled Close button means setConnectFailed has not yet run its update.
        if (!dialog.closeButton.isEnabled())
        {
            JOptionPane.showMessageDialog(null, "You cannot close this window till target communication get completed!");
        }
    }
}
