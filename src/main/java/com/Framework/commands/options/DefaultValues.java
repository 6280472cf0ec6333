/*
 * Seeds a MemorySettings value table with a starting value for each option key; set overwrites an
 * entry once it accepts a value, and the getters read whatever is stored.
 */
package com.Framework.commands.options;

import com.Framework.ToolSettings;

import java.util.HashMap;

/*package*/ class DefaultValues 
  extends HashMap {
  
  private final MemorySettings owner;
  
  /*package*/ DefaultValues(MemorySettings owner) {
    super();
    this.owner = owner;
    this.put("-bank", 0);
    this.put("-i2c_addr", 80);
    this.put("-base_addr", 0x00000000);
    this.put("-block_size", ToolSettings.defaultBlockSize);
    // -receiver and -initiator start as null, so getReceiver and getInitiator return null until
    // set accepts a value for them.
    this.put("-receiver", null);
    this.put("-memtype", "SPI");
    this.put("-initiator", null);
    this.put("-initiator_jtag", -1);
  }

  private static final long serialVersionUID = 1L;
}
