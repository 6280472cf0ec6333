/*
 * Runs privateKeyField's InputVerifier on every insert, removal or attribute change of the
 * document it listens to, ignoring the result; the field must have a verifier before text changes.
 */
package com.w.flash;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PrivateKeyVerifyListener implements DocumentListener{
	final FlashImageDialog owner;
	
	PrivateKeyVerifyListener(FlashImageDialog owner){
		this.owner = owner;
	}
	
	private void verifyInput() {
		owner.privateKeyField.getInputVerifier().verify(owner.privateKeyField);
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
