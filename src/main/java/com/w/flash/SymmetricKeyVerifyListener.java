/*
 * Runs symmetricKeyField's InputVerifier on every insert, removal or attribute change of the
 * document it listens to, ignoring the result; the field must have a verifier before text changes.
 */
package com.w.flash;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SymmetricKeyVerifyListener implements DocumentListener{
	final FlashImageDialog owner;
	
	SymmetricKeyVerifyListener(FlashImageDialog owner){
		this.owner = owner;
	}
	
	private void verifyInput() {
		owner.symmetricKeyField.getInputVerifier().verify(owner.symmetricKeyField);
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
