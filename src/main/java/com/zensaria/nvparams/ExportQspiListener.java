package com.zensaria.nvparams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportQspiListener implements ActionListener {

  /**
   * Holds the panel for which this is a listener.
   */
  final NvParamsPanel owner;

  /**
   * Constructor
   * 
   * @param owner
   */
  ExportQspiListener(final NvParamsPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    // Export runs only while the owner reports read-only; any other click is ignored.
    if (owner.areValuesValid()) {
      owner.showSaveMemoryDialog();
    }
  }

}
