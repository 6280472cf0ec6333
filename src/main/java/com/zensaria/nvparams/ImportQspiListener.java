package com.zensaria.nvparams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every click to the owner's file import; the event itself is not used.
 */
class ImportQspiListener implements ActionListener {

  /**
   * Holds the panel for which this is a listener.
   */
  final NvParamsPanel owner;

  /**
   * Constructor
   * 
   * @param owner
   */
  ImportQspiListener(final NvParamsPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    owner.importFile();
  }

}
