/*
 * Requests the device firmware version through the shared state listener when startProgramming for
 * the panel's type returns true.
 */
package com.ixreno.test.gui;

import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirmwareVersionAction implements ActionListener {
    final RfTestPanel owner;

    FirmwareVersionAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // A false result ends the handler without sending anything.
        if (!ProgrammerHelper.startProgramming(owner.type)) return;
        ProgrammerHelper.getStateListener().queryFirmwareVersion();
    }
}
