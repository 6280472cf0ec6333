package com.zensaria.nvparams;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Re-runs the component's input verifier on every document change, so validation follows each edit
 * rather than waiting for a focus change.
 */
class VerifyDocumentListener implements DocumentListener {

  /**
   * Holds the panel for which this is a listener.
   */
  final NvParamsPanel owner;

  /**
   * Constructor
   * 
   * @param owner
   * @param component
   */
  VerifyDocumentListener(final NvParamsPanel owner, final JTextComponent component) {
    this.owner = owner;
    this.component = component;
  }

  /**
   * Holds the component being worked on here.
   */
  private final JTextComponent component;

  @Override
  public void insertUpdate(final DocumentEvent evt) {
    // The component must have an input verifier set, since Swing returns null when none is
    // assigned.
    component.getInputVerifier().verify(component);
  }

  @Override
  public void removeUpdate(final DocumentEvent evt) {
    component.getInputVerifier().verify(component);
  }

  @Override
  public void changedUpdate(final DocumentEvent evt) {
    component.getInputVerifier().verify(component);
  }

}
