/*
 * Closes the SPI timeout dialog without setting its result, so getResult returns null once the
 * modal constructor returns.
 */
package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpiTimeoutCancelListener implements ActionListener {
	final SpiTimeoutDialog dialog;

	SpiTimeoutCancelListener(SpiTimeoutDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
