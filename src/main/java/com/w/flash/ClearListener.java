/*
 * Forwards each click to the page's addSection method and keeps only the page reference it was
 * built with.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener
  implements ActionListener
{
  final QspiFlashPage toolWindow;

  ClearListener(QspiFlashPage toolWindow)
  {
    this.toolWindow = toolWindow;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.toolWindow.addSection();
  }
}
