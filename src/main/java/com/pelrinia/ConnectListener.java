/*
 * Shows a wait cursor while the settings frame connects the checked devices, then restores the
 * default cursor; the work runs synchronously on the event thread.
 */
package com.pelrinia;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectListener implements ActionListener {

    final SettingsFrame owner;

    ConnectListener(SettingsFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        owner.connectDevices();
        owner.setCursor(Cursor.getDefaultCursor());

    }
}
