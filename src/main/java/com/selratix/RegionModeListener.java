/*
 * Enables the offset and length inputs when region export is chosen, so the user can enter a
 * range.
 */
package com.selratix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegionModeListener implements ActionListener {

    final SaveMemoryDialog dialog;

    RegionModeListener(SaveMemoryDialog dialog) {
	this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
	dialog.setOffsetLengthEnabled(true);
    }

}
