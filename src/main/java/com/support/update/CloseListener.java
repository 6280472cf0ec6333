package com.support.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens on the close button.
 * 
 */
class CloseListener implements ActionListener {
    final SupportPackProgressDialog owner;
    
    /**
     * Creates new instance with reference to the parent dialog.
     * 
     * @param parentDialog parent dialog.
    */
    CloseListener(SupportPackProgressDialog parentDialog) {
        super();
        owner = parentDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Ok is enabled only after a non-cancelled run. This dispose then hands workDirectory to
        // the manager and may reopen the device selector.
        owner.dispose();
    }
}
