package com.Framework.help;

import com.Framework.ChipFamily;

/**
 * Both entry points throw UnsupportedOperationException, so nothing may dispatch run or reset to
 * this handler.
 */
final class UnsupportedCommand extends AlertHandler {
   protected UnsupportedCommand(ChipFamily chipFamily) {
      super(chipFamily);
   }

   @Override
   public boolean run(String[] args, boolean preserveState) {
      throw new UnsupportedOperationException();
   }

   @Override
   protected void reset() {
      throw new UnsupportedOperationException();
   }
}
