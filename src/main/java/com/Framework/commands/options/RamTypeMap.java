/*
 * Renames the memtype names that MemorySettings.set accepts into the names it stores: SYSRAM and
 * RETRAM change, while I2C and SPI stay the same.
 */
package com.Framework.commands.options;

import java.util.HashMap;

/*package*/ class RamTypeMap 
  extends HashMap {
  
  private final MemorySettings owner;
  
  /*package*/ RamTypeMap(MemorySettings owner) {
    super();
    this.owner = owner;
    this.put("SYSRAM", "SYSTEM_RAM");
    this.put("RETRAM", "RETENTION_RAM");
    this.put("I2C",     "I2C");
    this.put("SPI",     "SPI");
  }

  private static final long serialVersionUID = 1L;
}
