/*
 * Single-entry list holding MKIMAGE, the only type MakeImageCommand passes to validateArguments.
 */
package com.Framework.help;

import java.util.ArrayList;

class MkimageTypeList extends ArrayList {
   private static final long serialVersionUID = 1L;
   final MakeImageCommand owner;

   MkimageTypeList(MakeImageCommand owner) {
      this.owner = owner;
      this.add(ToolType.MKIMAGE);
   }
}
