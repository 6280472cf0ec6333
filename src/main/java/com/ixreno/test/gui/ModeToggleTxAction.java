/*
 * Switches between the Tx and Rx mode panels based on the mode combo box, so that exactly one of
 * them is visible after each selection.
 */
package com.ixreno.test.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeToggleTxAction implements ActionListener {
    final RfTestPanel owner;

    ModeToggleTxAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The comparison ignores case, so "TX" or "tx" also selects the transmit panel; anything
        // else selects receive.
        if ( ((String)owner.ui.getModeBox().getSelectedItem()).equalsIgnoreCase("Tx") ) {
            owner.ui.getTxModePanel().setVisible(true);
            owner.ui.getRxModePanel().setVisible(false);
        } else {
            owner.ui.getTxModePanel().setVisible(false);
            owner.ui.getRxModePanel().setVisible(true);
        }
    }
}
