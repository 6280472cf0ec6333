// Listener of the unmodulated infinite test button: starts that test.
package com.ixreno.test.gui;

import com.ixreno.hci.TestMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RxModeBoxListener implements ActionListener {
    final RfTestPanel owner;

    RxModeBoxListener(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.startTest(TestMode.UNMODULATED_INFINITE_NONPACK_TEST);
    }
}
