/*
 * Forwards a connect-button click to the panel's runAsync on the event thread, without reading any
 * fields or building a range.
 */
package com.bradevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadFlashListener implements ActionListener {
	final SpiEraseTab	panel;

	ReadFlashListener(final SpiEraseTab panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent arg0) {
		panel.runAsync();
	}
}
