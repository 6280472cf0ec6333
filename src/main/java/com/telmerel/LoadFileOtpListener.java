package com.telmerel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadFileOtpListener implements ActionListener {

  /**
   * Holds the panel for which this is a listener.
   */
  final OtpPanel owner;

  /**
   * Constructor.
   * 
   * @param owner
   */
  LoadFileOtpListener(final OtpPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    // Import opens the file chooser, then writes the chosen file at the start address.
    owner.loadFile();
  }

}
