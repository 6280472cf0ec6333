package com.zensaria.nvparams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets the owning panel on every action; the event contents are never read.
 */
class ResetQspiListener implements ActionListener {

  /**
   * Holds the panel for which this is a listener.
   */
  final NvParamsPanel owner;

  /**
   * Constructor
   * 
   * @param owner
   */
  ResetQspiListener(final NvParamsPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    owner.runAsync();
  }

}
