/*
 * Clears the page's backupTable when the window starts closing; it does not close or dispose
 * anything itself.
 */
package com.w.flash;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter
{
  final QspiFlashPage toolWindow;

  WindowCloseListener(QspiFlashPage toolWindow)
  {
    this.toolWindow = toolWindow;
  }

  public void windowClosing(WindowEvent we)
  {
    this.toolWindow.backupTable = null;
  }
}
