/*
 * Re-runs a text component's InputVerifier on every document change, so verification follows
 * typing instead of waiting for a focus change. The verifier's boolean result is discarded, so any
 * visible effect comes from the verifier itself. The component must already have a verifier set
 * before its text changes.
 */
package com.ixreno.test.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

class FieldVerifyListener implements DocumentListener {
    final RfTestPanel owner;
    private final JTextComponent component;

    FieldVerifyListener(RfTestPanel owner, JTextComponent component) {
        this.owner = owner;
        this.component = component;
    }

    @Override
    public void insertUpdate(DocumentEvent e) { component.getInputVerifier().verify(component); }

    @Override
    public void removeUpdate(DocumentEvent e) { component.getInputVerifier().verify(component); }

    @Override
    public void changedUpdate(DocumentEvent e) { component.getInputVerifier().verify(component); }
}
