/*
 * Reacts to a button press by having the panel read the partition address, then starting a
 * background read of the parsed range.
 */
package com.zensaria.nvparams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddressQspiListener implements ActionListener {

  /**
   * Holds the panel for which this is a listener.
   */
  final NvParamsPanel owner;

  /**
   * Constructor
   * 
   * @param owner
   */
  AddressQspiListener(final NvParamsPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    owner.readPartitionAddress();
    // The address field is read only after readPartitionAddress returns.
    owner.readInBackground(
        owner.memoryAccessor.parseRange(owner.getForm().getAddressField2().getText(), String.format("0x%08X", NvParamsPanel.totalLength), false, owner.getMemorySize()));
  }

}
