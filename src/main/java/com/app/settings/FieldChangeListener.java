/*
 * Re-runs the size field's input verifier on every insert, removal or attribute change in the
 * document it listens to, so the field is checked as it is edited.
 */
package com.app.settings;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FieldChangeListener implements DocumentListener
{
	final FlashMemoryDialog	dialog;

	FieldChangeListener(FlashMemoryDialog dialog)
	{
		this.dialog = dialog;
	}

	private void verifyInput()
	{
		// Requires an input verifier already set on sizeField; the boolean it returns is not used
		// here, so only the verifier's own side effects take effect.
		dialog.sizeField.getInputVerifier().verify(dialog.sizeField);
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		verifyInput();
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		verifyInput();
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		verifyInput();
	}
}
