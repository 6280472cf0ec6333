package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Connect button handler: downloads the programmer firmware to the board, logging under QSPI.
 */
class QspiListener
  implements ActionListener
{
  final QspiFlashPage toolWindow;

  QspiListener(QspiFlashPage toolWindow)
  {
    this.toolWindow = toolWindow;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.toolWindow.download("QSPI");
  }
}
