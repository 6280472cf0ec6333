/*
 * Runs minFwVersionField's InputVerifier on every insert, removal or attribute change of the
 * document it listens to, ignoring the result; a verifier must be installed first.
 */
package com.w.flash;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class MinFwVersionVerifyListener implements DocumentListener{
	final FlashImageDialog owner;
	
	MinFwVersionVerifyListener(FlashImageDialog owner){
		this.owner = owner;
	}
	
	private void verifyInput() {
		owner.minFwVersionField.getInputVerifier().verify(owner.minFwVersionField);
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
