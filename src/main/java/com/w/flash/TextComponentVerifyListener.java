/*
 * Runs the given text component's InputVerifier whenever its document reports an insert, removal
 * or attribute change, so checking follows each edit instead of only focus transfer. The result is
 * dropped, and the component must already have a verifier.
 */
package com.w.flash;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

class TextComponentVerifyListener implements DocumentListener{
	final FlashImageDialog owner;
	private final JTextComponent component;
	
	TextComponentVerifyListener(FlashImageDialog owner, JTextComponent component){
		this.owner = owner;
		this.component = component;
	}
	
	private void verifyInput() {
		component.getInputVerifier().verify(component);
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
