/*
 * When the panel's input validates, saves the addresses, clears the earlier phase and result, and
 * starts the workers; otherwise it does nothing.
 */
package com.pelrinia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {

    final OtpBurnPanel parent;
    
    ApplyListener(OtpBurnPanel otpPanel) {
        this.parent = otpPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (parent.validateAndAssign()) {
            parent.saveAddresses();
            parent.clearPhaseAndResult();
            parent.startWorkers();
        }
    }

}
