/*
 * Keeps the global QSPI memory length in step with the panel's address field: every insert, remove
 * or attribute change parses the value again through the owner.
 */
package com.renromex;

import com.Framework.Main.AbstractMain;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class CachedSizeListener implements DocumentListener {

	final QspiPanel owner;

	CachedSizeListener(QspiPanel owner) {
		this.owner = owner;
	}

	private void onChange() {
		int input = owner.parseAddress();
		// Results of zero or below leave the stored length untouched.
		if (input > 0) {
			AbstractMain.setQspiMemLength(input);
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		this.onChange();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		this.onChange();
	}

	@Override
	public void removeUpdate(DocumentEvent arg0) {
		this.onChange();
	}

}
