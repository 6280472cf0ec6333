/*
 * Re-runs a text component's input verifier after each insert, removal or attribute change in its
 * document, so the verifier's feedback follows the typing. The listener assumes a verifier is
 * installed, and setupEditors attaches it only then.
 */
package com.ai.configtable;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

class InputVerifyListener implements DocumentListener {
	private final JTextComponent component;

	final ParamTableModel model;
	
	InputVerifyListener(ParamTableModel model,
			JTextComponent component) {
		this.model = model;

		this.component = component;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// The verifier's boolean result is ignored here.
		this.component.getInputVerifier().verify(this.component);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		this.component.getInputVerifier().verify(this.component);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		this.component.getInputVerifier().verify(this.component);
	}
}
