package com.telmerel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VerifyOtpListener implements ActionListener {

  /**
   * Holds the panel for which this is a listener.
   */
  final OtpPanel owner;

  /**
   * Constructor.
   * 
   * @param owner
   */
  VerifyOtpListener(final OtpPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    // This listener is bound to the export button and opens the owner's info dialog.
    owner.showExportDialog();
  }

}
