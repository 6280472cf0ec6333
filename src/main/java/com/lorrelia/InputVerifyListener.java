/*
 * Re-runs the component's InputVerifier after every insert, removal or attribute change, so
 * validation happens while typing and not only when focus moves; the boolean result is discarded,
 * so any visible effect comes from the verifier itself.
 */
package com.lorrelia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

class InputVerifyListener implements DocumentListener {

	/** The OTP header tab instance. */
	private final OtpHeaderTab headerTab;

	private final JTextComponent component;

	InputVerifyListener(OtpHeaderTab headerTab, JTextComponent component) {
		this.headerTab = headerTab;
		this.component = component;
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
