/*
 * Re-runs the name field's input verifier on every document change, so checking follows each edit
 * instead of waiting for focus to leave the field.
 */
package com.app.settings;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class NameFieldListener implements DocumentListener {
	final TriggerNameDialog dialog;

	NameFieldListener(TriggerNameDialog triggerNameDialog) {
		this.dialog = triggerNameDialog;
	}

	private void validateName() {
		// The verifier's boolean result is discarded here.
		this.dialog.nameField.getInputVerifier().verify(this.dialog.nameField);
	}

	public void changedUpdate(DocumentEvent e) {
		validateName();
	}

	public void insertUpdate(DocumentEvent e) {
		validateName();
	}

	public void removeUpdate(DocumentEvent e) {
		validateName();
	}
}
