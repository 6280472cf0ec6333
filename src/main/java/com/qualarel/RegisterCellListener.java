/*
 * Re-verifies a column-0 editor of PairConfigDialog on each insert, removal or attribute change of
 * its document; buildValueTable registers one per row.
 */
package com.qualarel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

class RegisterCellListener implements DocumentListener {

	final PairConfigDialog dialog;
	private final JTextComponent component;
	RegisterCellListener(PairConfigDialog dialog, JTextComponent tc) {
		this.dialog = dialog;
		component = tc;
	}
		
	@Override
	public void insertUpdate(DocumentEvent e) {
		// The result is unused here; the blocking check on OK comes from validateCells.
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
