/*
 * Forwards each click to the page's onStart method and does no work of its own.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProcessListener
  implements ActionListener
{
  final QspiFlashPage toolWindow;

  ProcessListener(QspiFlashPage toolWindow)
  {
    this.toolWindow = toolWindow;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.toolWindow.onStart();
  }
}
