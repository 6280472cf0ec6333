// Listener of the modulated infinite non-packetized test button: starts that test.
package com.ixreno.test.gui;

import com.ixreno.hci.TestMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModulatedInfiniteNonPackListener implements ActionListener {
    final RfTestPanel owner;

    ModulatedInfiniteNonPackListener(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.startTest(TestMode.MODULATED_INFINITE_NONPACK_TEST);
    }
}
