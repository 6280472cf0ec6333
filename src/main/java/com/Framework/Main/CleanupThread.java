package com.Framework.Main;

/**
 * Clears the DLL folders only in parallel programmer mode. Otherwise it does nothing.
 */
class CleanupThread extends Thread {
   final ToolboxMain jaxx;
   CleanupThread(ToolboxMain jaxx) {
      super();
      this.jaxx=jaxx;
   }
   @Override
   public void run() {
      if (ToolboxMain.parallelProgrammer) ToolboxMain.clearDllFolders();
   }
}
