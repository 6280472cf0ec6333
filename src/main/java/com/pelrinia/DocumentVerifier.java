/*
 * Re-runs a text component's input verifier after every insert, removal or attribute change, so
 * the check fires while typing and not just on focus transfer.
 */
package com.pelrinia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

//Custom DocumentListener that runs the component's InputVerifier on every document change.
class DocumentVerifier implements DocumentListener {

    final OtpBurnPanel parent;
    private final JTextComponent component;

    DocumentVerifier(OtpBurnPanel parent, JTextComponent comp) {
        this.parent = parent;
        component = comp;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // The boolean result is discarded, and the component must already have an InputVerifier or
        // this throws NullPointerException.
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
