/*
 * Hooked to the panel's check box in SpiEraseTab; each action only calls showInfoDialog on the
 * panel.
 */
package com.bradevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener {
	final SpiEraseTab	panel;

	SaveListener(final SpiEraseTab panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.showInfoDialog();
	}
}
