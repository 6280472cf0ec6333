/*
 * Re-runs the field's InputVerifier on every insertion, removal or attribute change in its
 * document, so checking follows each edit rather than waiting for focus to move. The boolean
 * result is dropped, and the field needs a verifier installed beforehand.
 */
package com.w.flash;

import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FormattedFieldChangeVerifier implements DocumentListener{
	final FlashImageDialog owner;
	private final JFormattedTextField field;
	
	FormattedFieldChangeVerifier(FlashImageDialog owner, JFormattedTextField field){
		this.owner = owner;
		this.field = field;
	}
	
	private void verifyInput() {
		field.getInputVerifier().verify(field);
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
