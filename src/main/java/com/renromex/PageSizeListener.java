/*
 * Listens on the memory-size field and, on any change, updates the global QSPI memory length from
 * the value that the owner's parseAddress returns.
 */
package com.renromex;

import com.Framework.Main.AbstractMain;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PageSizeListener implements DocumentListener {

	final QspiPanel owner;

	PageSizeListener(QspiPanel owner) {
		this.owner = owner;
	}

	private void onChange() {
		int input = owner.parseAddress();
		// Values of zero or below are ignored, so the global length only ever takes positive
		// values from here.
		if (input > 0) {
			AbstractMain.setQspiMemLength(input);
		}
	}

	@Override
	public void changedUpdate(DocumentEvent arg0) {
		this.onChange();

	}

	@Override
	public void insertUpdate(DocumentEvent arg0) {
		this.onChange();

	}

	@Override
	public void removeUpdate(DocumentEvent arg0) {
		this.onChange();
	}

}
