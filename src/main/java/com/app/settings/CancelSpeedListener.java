/*
 * Closes the SWCLK frequency dialog without applying anything, so the selected speed and the
 * stored override stay unchanged.
 */
package com.app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelSpeedListener implements ActionListener {
	final SwclkFrequencyDialog dialog;

	CancelSpeedListener(SwclkFrequencyDialog swclkFrequencyDialog) {
		this.dialog = swclkFrequencyDialog;
	}

	public void actionPerformed(ActionEvent e) {
		this.dialog.dispose();
	}
	
}
