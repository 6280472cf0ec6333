/*
 * Disposes the DeviceInfoDialog when its Close button is pressed, which ends the modal wait of the
 * code that showed it.
 */
package com.ralsanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeActionListener implements ActionListener {

    final DeviceInfoDialog dialog;

    DisposeActionListener(final DeviceInfoDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        dialog.dispose();
    }
}
