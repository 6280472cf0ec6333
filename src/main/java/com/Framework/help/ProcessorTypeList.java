/*
 * Fixed list of four tool types (BOOTER, RALSANEX, SPOTA and BLE), kept with the
 * FlashProgrammerCommand that created it.
 */
package com.Framework.help;

import java.util.ArrayList;

class ProcessorTypeList extends ArrayList {
   private static final long serialVersionUID = 1L;
   final FlashProgrammerCommand owner;

   ProcessorTypeList(FlashProgrammerCommand owner) {
      this.owner = owner;
      this.add(ToolType.BOOTER);
      this.add(ToolType.RALSANEX);
      this.add(ToolType.SPOTA);
      this.add(ToolType.BLE);
   }
}
