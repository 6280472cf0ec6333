/*
 * Document listener that reruns the field's input verifier on each insert, removal or attribute
 * change, and calls the handler only when the text verifies.
 */
package com.ralsanex.widget;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextFieldDocumentListener implements DocumentListener {
	final RoundedTextField textField;
	private final ChangeHandler handler;

	TextFieldDocumentListener(RoundedTextField textField, ChangeHandler handler) {
		this.textField = textField;
		this.handler = handler;
	}
	
	private void validateAndNotify() {
		// An InputVerifier must already be set, as bindValidator ensures; a null handler means the
		// text is validated without notifying anyone.
		if (textField.textField.getInputVerifier().verify(textField.textField)) {
			// Valid value entered
			if (handler != null) handler.onChange();
		}
	}
	
	@Override
	public void changedUpdate(DocumentEvent e) {
		validateAndNotify();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		validateAndNotify();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		validateAndNotify();
	}
}
