// Listener of the unmodulated infinite test button: starts that test.
package com.ixreno.test.gui;

import com.ixreno.hci.TestMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnmodulatedInfiniteListener implements ActionListener {
    final RfTestPanel owner;

    UnmodulatedInfiniteListener(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.startTest(TestMode.UNMODULATED_INFINITE_NONPACK_TEST);
    }
}
