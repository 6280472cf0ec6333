/*
 * Runs the connection interval field's InputVerifier on every insert, remove or attribute change,
 * so the field is checked as the user types. The verify result is ignored here; any effect comes
 * from the verifier itself.
 */
package com.renbevan;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener
{
	final DataRatePanel panel;

	DocumentChangeListener(DataRatePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		panel.connIntervalField.getInputVerifier().verify(panel.connIntervalField);
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		panel.connIntervalField.getInputVerifier().verify(panel.connIntervalField);
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		panel.connIntervalField.getInputVerifier().verify(panel.connIntervalField);
	}
}
