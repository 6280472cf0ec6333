/*
 * Handles OK for the sticky bits dialog by storing the formatted hex entry as its result, then
 * closing it.
 */
package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
	final StickyBitsDialog dialog;
	OkListener(StickyBitsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Failed verification does nothing, which keeps the dialog open and its result unchanged.
		if (dialog.hexField.getInputVerifier().verify(dialog.hexField)) {
			String hexSticky = dialog.hexField.getText();
			dialog.result = dialog.formatStickyBits(hexSticky);
			dialog.dispose();
		}

	}
}
