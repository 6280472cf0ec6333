/*
 * Burns the panel's imported data on a button press, but only when the panel reports its values as
 * valid. The range is parsed from the address field, totalLength and the memory size.
 */
package com.zensaria.nvparams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BurnQspiListener implements ActionListener {

  /**
   * Holds the panel for which this is a listener.
   */
  final NvParamsPanel owner;

  /**
   * Constructor
   * 
   * @param owner
   */
  BurnQspiListener(final NvParamsPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    if (owner.areValuesValid()) {
      owner.downloadData(owner.getImportedData(), owner.memoryAccessor.parseRange(owner.getForm().getAddressField2().getText(), String.format("0x%08X", NvParamsPanel.totalLength), false, owner.getMemorySize()), false);
    }
  }

}
