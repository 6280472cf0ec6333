/*
 * Re-runs the text component's InputVerifier on every insert, removal or attribute change in its
 * document, so a hex value is checked while it is typed and not only when focus moves away.
 */
package com.ai.config.table;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

class VerifyingDocumentListener implements DocumentListener {
    final ConfigTable owner;
    private final JTextComponent component;

    VerifyingDocumentListener(ConfigTable owner, JTextComponent component) {
        this.owner = owner;
        this.component = component;
    }
    private void verifyInput() {
        // The verify result is discarded, so any feedback has to come from the verifier itself,
        // and a verifier must be set before the first edit, as ConfigTable does.
        component.getInputVerifier().verify(component);
    }
    
    @Override
    public void insertUpdate(DocumentEvent e) {
	verifyInput();
    }
    
    @Override
    public void removeUpdate(DocumentEvent e) {
	verifyInput();
    }
    
    @Override
    public void changedUpdate(DocumentEvent e) {
	verifyInput();
    }
}
