package com.telmerel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WriteOtpListener implements ActionListener {

  /**
   * Holds the panel for which this is a listener.
   */
  final OtpPanel owner;

  /**
   * Constructor.
   * 
   * @param owner
   */
  WriteOtpListener(final OtpPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    // Burn calls the subclass's writeToDevice; the event itself is not used.
    owner.writeToDevice();
  }
}
