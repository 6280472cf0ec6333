/*
 * Fixed list of the four chip families DA1459x, DA1468x, DA1469x and DA1470x, holding a reference
 * to the MemoryCommand that built it.
 */
package com.Framework.help;

import com.Framework.ChipFamily;

import java.util.ArrayList;

class AdvancedChipList extends ArrayList {
   private static final long serialVersionUID = 1L;
   final MemoryCommand owner;

   AdvancedChipList(MemoryCommand owner) {
      this.owner = owner;
      this.add(ChipFamily.DA1459x);
      this.add(ChipFamily.DA1468x);
      this.add(ChipFamily.DA1469x);
      this.add(ChipFamily.DA1470x);
   }
}
