package com.telmerel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadOtpListener implements ActionListener {

  /**
   * Holds the panel for which this is a listener.
   */
  final OtpPanel owner;

  /**
   * Constructor.
   * 
   * @param owner
   */
  ReadOtpListener(final OtpPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    // Read calls getTableAddress, which each subclass defines.
    owner.getTableAddress();
  }

}
