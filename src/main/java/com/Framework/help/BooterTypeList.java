/*
 * Single-entry list holding ToolType.BOOTER, tied to the MemoryCommand that built it.
 */
package com.Framework.help;

import java.util.ArrayList;

class BooterTypeList extends ArrayList {
   private static final long serialVersionUID = 1L;
   final MemoryCommand owner;

   BooterTypeList(MemoryCommand owner) {
      this.owner = owner;
      this.add(ToolType.BOOTER);
   }
}
