package com.support.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens on the ignore button.
 * 
 */
class IgnoreListener implements ActionListener {
    final SupportPackDialog owner;

    /**
     * Creates new instance with reference to the parent dialog.
     * 
     * @param parentDialog parent dialog.
     */
    IgnoreListener(SupportPackDialog parentDialog) {
        super();
        owner = parentDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The ignore is recorded only when the box is ticked. Otherwise the dialog just closes and
        // may be offered again.
        if (owner.doNotShowAgain.isSelected()) {
            owner.manager.ignoreUpdate(owner.supportPack);
        }

        owner.dispose();
    }
};
