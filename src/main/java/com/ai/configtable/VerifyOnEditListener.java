/*
 * Runs the input verifier of one text editor again on every document change, so a field is checked
 * while the user types and not only when focus leaves.
 */
package com.ai.configtable;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

class VerifyOnEditListener implements DocumentListener {
	
	//! Reference to outer class
	final ConfigScriptData owner;

	private final JTextComponent cmp;

	VerifyOnEditListener(ConfigScriptData owner, JTextComponent value) {
	    this.owner = owner;
	    this.cmp = value;
    }

	private void verifyInput() {
	    // The verify result is discarded, and any feedback comes from the verifier itself. An
	    // input verifier must be set before the first edit.
	    cmp.getInputVerifier().verify(cmp);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {verifyInput();}

    @Override
    public void removeUpdate(DocumentEvent e) {verifyInput();}

    @Override
    public void changedUpdate(DocumentEvent e) {verifyInput();}
}
