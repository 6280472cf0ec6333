/*
 * Reacts to all three kinds of document change in the panel's address field by running the field's
 * input verifier, then letting the panel compare the typed address with the partition-table
 * address.
 */
package com.zensaria.nvparams;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Helper class for listening to NVMS_PARAM_PART address change.
 */
class AddressListener implements DocumentListener {
    
    final NvParamsPanel owner;
    
    AddressListener(NvParamsPanel owner) {
        this.owner = owner;
    }

    /**
     * The verifier is called only for its side effects, and its boolean result is ignored.
     */
    private void verifyAddress() {
        owner.form.getAddressInput().getInputVerifier()
                .verify(owner.form.getAddressInput());
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        verifyAddress();
        owner.updateAddressLabel();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        verifyAddress();
        owner.updateAddressLabel();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        verifyAddress();
        owner.updateAddressLabel();
    }
}
