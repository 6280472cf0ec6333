/*
 * Refresh handler: resends the current register's read request, then blanks each row's Write cell.
 */
package com.ralberia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearWriteListener implements ActionListener {

    final RegisterView view;

    ClearWriteListener(RegisterView regview) {
        view = regview;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // send the register again, then clear the write column
        view.readRegister();

        // Column 6 is Write, the last of the seven columns fillTable creates.
        for (int row = 0; row < view.bitTable.getModel().getRowCount(); row++) {
            view.bitTable.getModel().setValueAt("", row, 6);
        }

        view.controls.setTable(view.bitTable);
    }
}
