/*
 * Starts the table export when the table option is selected and the memory export otherwise; each
 * runs on a new thread.
 */
package com.selratix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener {

    final SaveMemoryDialog dialog;

    SaveListener(SaveMemoryDialog dialog) {
	this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
	if (dialog.tableButton.isSelected()) {
	    dialog.exportTable();
	} else {
	    dialog.exportMemory();
	}
    }

}
