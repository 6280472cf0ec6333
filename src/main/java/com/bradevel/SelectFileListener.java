/*
 * Hooked to the save button in SpiEraseTab; each click only calls the panel's
 * showSaveMemoryDialog.
 */
package com.bradevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectFileListener implements ActionListener {
	final SpiEraseTab	panel;

	SelectFileListener(final SpiEraseTab panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.showSaveMemoryDialog();
	}
}
