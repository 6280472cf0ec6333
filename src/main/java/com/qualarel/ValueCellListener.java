/*
 * Keeps a calibration value cell checked while the user types: every document change re-runs the
 * editor's InputVerifier, and CalibrationValuesDialog.buildValueTable adds one listener per row.
 */
package com.qualarel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

class ValueCellListener implements DocumentListener {

	final CalibrationValuesDialog dialog;
	private final JTextComponent component;
	ValueCellListener(CalibrationValuesDialog dialog, JTextComponent tc) {
		this.dialog = dialog;
		component = tc;
	}		
	@Override
	public void insertUpdate(DocumentEvent e) {
		// The returned boolean is ignored here; CalibrationValuesDialog.validateCells checks again
		// on OK.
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
