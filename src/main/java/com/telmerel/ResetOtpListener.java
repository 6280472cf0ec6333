package com.telmerel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetOtpListener implements ActionListener {

  /**
   * Holds the panel for which this is a listener.
   */
  final OtpPanel owner;

  /**
   * Constructor.
   * 
   * @param owner
   */
  ResetOtpListener(final OtpPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    // Connect starts the owner's asynchronous run; the event itself is not used.
    owner.runAsync();
  }

}
