package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadFileListener
  implements ActionListener
{
  final QspiFlashPage toolWindow;

  LoadFileListener(QspiFlashPage toolWindow)
  {
    this.toolWindow = toolWindow;
  }

  public void actionPerformed(ActionEvent e)
  {
    String choice = this.toolWindow.chooseBurnSection();
    // A null result means no section was chosen, and then nothing is burned.
    if (choice != null)
      this.toolWindow.burnSection(choice, false);
  }
}
