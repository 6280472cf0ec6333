// Listener of the sensor Write button: sends the interface configuration in write mode.
package com.ixreno.test.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VoltageWriteListener implements ActionListener {
    final RfTestPanel owner;

    VoltageWriteListener(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.sendConfig((byte) 0x01);
    }
}
