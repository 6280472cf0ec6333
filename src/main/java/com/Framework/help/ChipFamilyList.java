/*
 * Fixed list of three chip families (DA1458x, DA14585_586 and DA1453x), filled at construction for
 * the FlashProgrammerCommand that owns it.
 */
package com.Framework.help;

import com.Framework.ChipFamily;

import java.util.ArrayList;

class ChipFamilyList extends ArrayList {
   private static final long serialVersionUID = 1L;
   final FlashProgrammerCommand owner;

   ChipFamilyList(FlashProgrammerCommand owner) {
      this.owner = owner;
      this.add(ChipFamily.DA1458x);
      this.add(ChipFamily.DA14585_586);
      this.add(ChipFamily.DA1453x);
   }
}
