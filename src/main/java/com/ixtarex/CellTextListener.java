/*
 * Re-runs the cell editor's input verifier on every document change, so a value cell is rechecked
 * as each character is typed or removed.
 */
package com.ixtarex;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * The listener triggered while editing the cells in the table.
 */
class CellTextListener implements DocumentListener {
	
	private final JTextComponent editor;
	final ProprietaryHeaderPanel owner;
	
	
	CellTextListener(ProprietaryHeaderPanel proprietaryHeaderPanel, JTextComponent editor) {
		this.owner = proprietaryHeaderPanel;
		this.editor = editor;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// Relies on the editor already having an input verifier; fillTable attaches one before
		// adding this listener. The verify result is not used here.
		editor.getInputVerifier().verify(editor);
		
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		editor.getInputVerifier().verify(editor);
		
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		
		editor.getInputVerifier().verify(editor);
	}
		
}
