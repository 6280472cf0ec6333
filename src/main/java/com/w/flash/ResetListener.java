/*
 * Forwards each click to the page's eraseSelected method and does nothing else itself.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener
  implements ActionListener
{
  final QspiFlashPage toolWindow;

  ResetListener(QspiFlashPage toolWindow)
  {
    this.toolWindow = toolWindow;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.toolWindow.eraseSelected();
  }
}
