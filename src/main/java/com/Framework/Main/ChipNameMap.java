/*
 * A raw HashMap that starts with one entry, mapping ProductLevel.Chip to the string NO_CHIPS.
 */
package com.Framework.Main;

import com.Framework.ProductLevel;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
class ChipNameMap extends HashMap {
	private static final long serialVersionUID = 1L;

/**
    * Creates a new instance of ChipNameMap
    */
   ChipNameMap() {
      super();
      this.put(ProductLevel.Chip,"NO_CHIPS");
   }
}
