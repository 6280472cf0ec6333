package com.Framework.Main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window routes through exitApplication(true) on the given ToolboxMain.
 */
class WindowCloseListener extends WindowAdapter {
   final ToolboxMain owner;
   WindowCloseListener(ToolboxMain owner) {
      this.owner=owner;
   }
   @Override
   public void windowClosing(WindowEvent e) {
	   owner.exitApplication(true);
   }
}
