/*
 * A thread that, when run, clears ToolboxMain's DLL folders only if parallelProgrammer is set.
 */
package com.Framework.Main;

class CleanupThread extends Thread {
   final ToolboxMain owner;
   CleanupThread(ToolboxMain owner) {
      super();
      this.owner=owner;
   }
   @Override
   public void run() {
      if (ToolboxMain.parallelProgrammer) ToolboxMain.clearDllFolders();
   }
}
