/*
 * Keeps the shared SPI memory length in step with the size field: every document change (insert,
 * remove or attribute change) asks the panel to parse the field, and stores the result only when
 * it is positive.
 */
package com.bradevel;

import com.Framework.Main.AbstractMain;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class AddressFieldListener implements DocumentListener {
	final SpiEraseTab	panel;

	AddressFieldListener(final SpiEraseTab panel) {
		this.panel = panel;
	}

	private void onTextChanged() {
		int length = panel.parseAddress();
		// A result of zero or less leaves the previously stored length untouched.
		if (length > 0) {
			AbstractMain.setSpiMemLength(length);
		}
	}

	@Override
	public void changedUpdate(final DocumentEvent changeEvent) {
		onTextChanged();
	}
	@Override
	public void insertUpdate(final DocumentEvent arg0) {
		onTextChanged();
	}
	@Override
	public void removeUpdate(final DocumentEvent arg0) {
		onTextChanged();
	}
}
