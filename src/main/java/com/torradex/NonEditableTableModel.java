package com.torradex;

import javax.swing.table.DefaultTableModel;

class NonEditableTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;

    NonEditableTableModel(OtpAddressSpacesDialog otpaddressspacesdialog, Object[][] aobj, Object[] aobj1) {
        super(aobj, aobj1);
        dialog = otpaddressspacesdialog;
    }

    /**
     * Only column 1 is read-only; every other column accepts edits in every row.
     */
    public boolean isCellEditable(int i, int j) {
        return j != 1;
    }

    final OtpAddressSpacesDialog dialog;
}
