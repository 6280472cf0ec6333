/*
 * Re-runs a Write cell editor's input verifier on every document change, so typed hex is checked
 * immediately instead of only when focus leaves.
 */
package com.ralberia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

class FieldVerifyListener implements DocumentListener {

    final RegisterView view;
    private final JTextComponent field;

    FieldVerifyListener(RegisterView regview, JTextComponent edit) {
        view = regview;
        field = edit;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // fillTable sets the verifier before attaching this listener; without one,
        // getInputVerifier returns null.
        field.getInputVerifier().verify(field);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        field.getInputVerifier().verify(field);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        field.getInputVerifier().verify(field);
    }
}
