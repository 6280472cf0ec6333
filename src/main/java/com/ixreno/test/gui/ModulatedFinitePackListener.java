// Listener of the modulated finite packetized test button: starts that test.
package com.ixreno.test.gui;

import com.ixreno.hci.TestMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModulatedFinitePackListener implements ActionListener {
    final RfTestPanel owner;

    ModulatedFinitePackListener(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.startTest(TestMode.MODULATED_FINITE_PACK_TEST);
    }
}
