package com.Framework.help;

import com.Framework.ChipFamily;

/**
 * Both entry points throw UnsupportedOperationException, so nothing may dispatch execute or
 * cleanup to this handler.
 */
final class UnsupportedCommand extends AlertHandler {
   protected UnsupportedCommand(ChipFamily chipFamily) {
      super(chipFamily);
   }

   @Override
   public boolean execute(String[] args, boolean preserveState) {
      throw new UnsupportedOperationException();
   }

   @Override
   protected void cleanup() {
      throw new UnsupportedOperationException();
   }
}
