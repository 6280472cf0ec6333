/*
 * Switches between the receive and transmit packet panels based on the role combo box, so that
 * exactly one of the two is visible.
 */
package com.ixreno.test.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeToggleRxAction implements ActionListener {
    final RfTestPanel owner;

    ModeToggleRxAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Only the exact, case-sensitive text "Receiver" selects the receive panel; any other
        // selected item shows the transmit panel.
        if ( ((String)owner.ui.getRoleBox().getSelectedItem()).equals("Receiver") ) {
            owner.ui.getRxPacketPanel().setVisible(true);
            owner.ui.getTxPacketPanel().setVisible(false);
        } else {
            owner.ui.getRxPacketPanel().setVisible(false);
            owner.ui.getTxPacketPanel().setVisible(true);
        }
    }
}
