/*
 * Runs the field's input verifier after every insert, removal or attribute change in the field's
 * document. Verification therefore happens on each edit, not only when focus moves. The boolean
 * result is ignored, and nothing runs when no verifier is set.
 */
package com.ai.grid.register;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentVerifyListener implements DocumentListener {
	final RegisterTreeTable owner;
	private final JTextField field;

	DocumentVerifyListener(RegisterTreeTable owner, JTextField field) {
		super();
		this.owner = owner;
		this.field = field;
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

	private void verifyInput() {
		if (field.getInputVerifier() != null)
			field.getInputVerifier().verify(field);
	}
}
