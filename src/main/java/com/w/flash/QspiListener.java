package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that switches the tool window to the QSPI memory type.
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
    this.toolWindow.selectMemoryType("QSPI");
  }
}
