/*
 * Disables the offset and length inputs when table export is chosen, because the table's own range
 * is saved.
 */
package com.selratix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableModeListener implements ActionListener {

    final SaveMemoryDialog dialog;

    TableModeListener(SaveMemoryDialog dialog) {
	this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
	dialog.setOffsetLengthEnabled(false);
    }

}
