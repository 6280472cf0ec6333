/*
 * Starts each of the eight MemorySettings option keys as not given; set turns a key to true after
 * accepting its value, and keys lists this map's key set.
 */
package com.Framework.commands.options;

import java.util.HashMap;

/*package*/ class PresenceMap 
  extends HashMap {
  
  private final MemorySettings owner;
  
  /*package*/ PresenceMap(MemorySettings owner) {
    super();
    this.owner = owner;
    this.put("-bank", false);
    this.put("-i2c_addr", false);
    this.put("-base_addr", false);
    this.put("-block_size", false);
    this.put("-receiver", false);
    this.put("-memtype", false);
    this.put("-initiator", false);
    this.put("-initiator_jtag", false);
  }

  private static final long serialVersionUID = 1L;
}
