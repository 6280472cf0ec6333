/*
 * Re-runs the component's input verifier on every insert, remove or attribute change in its
 * document. Checks then happen while the user types in the config panel's fields, not only when
 * focus moves.
 */
package com.torradex;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

class InputVerifyListener implements DocumentListener {

	final OtpConfigPanel owner;

	/**
	 * An InputVerifier must be installed on this component before any document event fires. The
	 * boolean that verify returns is ignored, so only its side effects matter.
	 */
	private final JTextComponent component;

	InputVerifyListener(OtpConfigPanel otpConfigPanel, JTextComponent component2) {
		this.owner = otpConfigPanel;
		this.component = component2;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		component.getInputVerifier().verify(component);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		component.getInputVerifier().verify(component);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		component.getInputVerifier().verify(component);
	}

}
