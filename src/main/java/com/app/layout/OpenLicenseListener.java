package com.app.layout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenLicenseListener implements ActionListener {

    final MainFrame owner;

    OpenLicenseListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each click starts OpenLicenseTask on a new thread.
        new Thread(new OpenLicenseTask(this)).start();
    }
}
