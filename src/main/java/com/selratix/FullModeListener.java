/*
 * Disables the offset and length inputs when full-memory export is chosen, because no region is
 * entered in that mode.
 */
package com.selratix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FullModeListener implements ActionListener {

    final SaveMemoryDialog dialog;

    FullModeListener(SaveMemoryDialog dialog) {
	this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
	dialog.setOffsetLengthEnabled(false);
    }

}
