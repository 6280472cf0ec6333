package com.support.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Check box listener. Enables the update button if the license is accepted.
 * 
 */
class AcceptLicenseListener implements ActionListener {
    final SupportPackDialog owner;

    /**
     * Creates new instance with reference to the parent dialog.
     * 
     * @param parentDialog parent dialog.
     */
    AcceptLicenseListener(SupportPackDialog parentDialog) {
        super();
        owner = parentDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Update follows the box both ways: enabled and focused while ticked, disabled again when
        // unticked.
        if (owner.acceptCheckBox.isSelected()) {
            owner.updateButton.requestFocus();
            owner.updateButton.setEnabled(true);
        } else {
            owner.updateButton.setEnabled(false);
        }
    }
}
