package com.support.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button listener.
 * 
 */
class CancelListener implements ActionListener {
    final SupportPackProgressDialog owner;
    
    /**
     * Creates new instance with reference to the parent dialog.
     * 
     * @param parentDialog parent dialog.
    */
    CancelListener(SupportPackProgressDialog parentDialog) {
        super();
        owner = parentDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // cancel(true) interrupts the worker and ends its polling loop; a running download is
        // cancelled separately. Cancel is disabled once progress reaches 100.
        owner.worker.cancel(true);

        if (owner.session.isRunning()) {
            owner.session.cancel();
        }
    }
}
