/*
 * Re-runs a table cell editor's InputVerifier after every insert, removal or attribute change in
 * its document; PairConfigDialog.buildPairTable attaches one to each text cell.
 */
package com.qualarel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

class AddressCellListener implements DocumentListener {

	final PairConfigDialog dialog;
	private final JTextComponent component;
	AddressCellListener(PairConfigDialog dialog, JTextComponent tc) {
		this.dialog = dialog;
		component = tc;
	}		
	@Override
	public void insertUpdate(DocumentEvent e) {
		// The boolean result is discarded, so any visible effect comes from the verifier itself.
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
