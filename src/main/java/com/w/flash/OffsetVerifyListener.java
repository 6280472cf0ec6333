/*
 * Runs offsetField's InputVerifier on every insert, removal or attribute change of the document it
 * listens to, ignoring the result; a verifier must be installed first.
 */
package com.w.flash;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class OffsetVerifyListener implements DocumentListener{
	final FlashImageDialog owner;
	
	OffsetVerifyListener(FlashImageDialog owner){
		this.owner = owner;
	}
	
	private void verifyInput() {
		owner.offsetField.getInputVerifier().verify(owner.offsetField);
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
