/*
 * Runs the address field's input verifier on every edit, so its checks react while the user types
 * instead of only when Swing moves focus.
 */
package com.renromex;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentVerifyListener implements DocumentListener {

	final QspiPanel owner;

	DocumentVerifyListener(QspiPanel owner) {
		this.owner = owner;
	}

	private void verifyInput() {
		// The boolean result is dropped, because only the verifier's own effects matter here. The
		// verifier must be installed before this fires, or getInputVerifier yields nothing to
		// call.
		owner.panelHelper.getAddressInput().getInputVerifier().verify(owner.panelHelper.getAddressInput());
	}

	@Override
	public void changedUpdate(DocumentEvent arg0) {
		verifyInput();
	}

	@Override
	public void insertUpdate(DocumentEvent arg0) {
		verifyInput();
	}

	@Override
	public void removeUpdate(DocumentEvent arg0) {
		verifyInput();
	}

}
