/*
 * Runs nonceField's InputVerifier on every insert, removal or attribute change of the document it
 * listens to, ignoring the result; a verifier must be installed first.
 */
package com.w.flash;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class NonceVerifyListener implements DocumentListener{
	final FlashImageDialog owner;
	
	NonceVerifyListener(FlashImageDialog owner){
		this.owner = owner;
	}
	
	private void verifyInput() {
		owner.nonceField.getInputVerifier().verify(owner.nonceField);
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		verifyInput();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		verifyInput();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		verifyInput();
	}

}
