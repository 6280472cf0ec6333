package com.support.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts update process.
 * 
 */
class UpdateListener implements ActionListener {
    final SupportPackDialog owner;

    /**
     * Creates new instance with reference to the parent dialog.
     * 
     * @param parentDialog parent dialog.
     */
    UpdateListener(SupportPackDialog parentDialog) {
        super();
        owner = parentDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // This dialog is hidden before the modal progress dialog opens. That dialog's
        // setVisible(true) blocks until it is disposed, and only then is this one disposed.
        SupportPackProgressDialog progressDialog = new SupportPackProgressDialog(owner.supportPack, owner.forceUpdate);

        owner.setVisible(false);
        progressDialog.setVisible(true);

        owner.dispose();
    }
}
