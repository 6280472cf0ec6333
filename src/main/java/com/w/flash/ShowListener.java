/*
 * Forwards each click to the page's viewBackupHeader method and does nothing else itself.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowListener
  implements ActionListener
{
  final QspiFlashPage toolWindow;

  ShowListener(QspiFlashPage toolWindow)
  {
    this.toolWindow = toolWindow;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.toolWindow.viewBackupHeader();
  }
}
