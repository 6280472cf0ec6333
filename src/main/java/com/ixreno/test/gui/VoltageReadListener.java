// Listener of the sensor Read button: sends the interface configuration in read mode.
package com.ixreno.test.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VoltageReadListener implements ActionListener {
    final RfTestPanel owner;

    VoltageReadListener(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.sendConfig((byte) 0x00);
    }
}
