/*
 * Hands every click to the panel's firmware file chooser, keeping nothing but the panel reference.
 */
package com.pelrinia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigButtonListener implements ActionListener {
    
    final OtpBurnPanel parent;

    ConfigButtonListener(OtpBurnPanel otpPanel) {
        this.parent = otpPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        parent.chooseFirmwareFile();
    }       
}
