package com.ralsanex.widget;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener to verify value in the text field.
 */
class InputVerifyListener implements DocumentListener {
	
	/** The component. */
	private final RoundedTextField component;
	
	/**
	 * Instantiates a new input verify listener.
	 *
	 * @param component the component
	 */
	InputVerifyListener(RoundedTextField component) {
		// The component must have an InputVerifier set before its document is edited.
		this.component = component;
	}
	
	/**
	 * @see InputVerifier#verify(javax.swing.JComponent)
	 */
	private void verifyInput() {
		// Runs on every insert, remove and attribute change, so verification happens on each
		// keystroke. The result is not used here.
		component.getInputVerifier().verify(component);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		verifyInput();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		verifyInput();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		verifyInput();
	}

}
