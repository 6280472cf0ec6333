/*
 * Table model filled from the given rows and column names that refuses edits to column 1 only and
 * keeps a reference to its owning dialog.
 */
package com.torradex;

import javax.swing.table.DefaultTableModel;

class NonEditableTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;

    NonEditableTableModel(OtpAddressSpacesDialog owner, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        dialog = owner;
    }

    public boolean isCellEditable(int row, int column) {
        return column != 1;
    }

    final OtpAddressSpacesDialog dialog;
}
