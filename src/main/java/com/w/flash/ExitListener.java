/*
 * Runs a new ExitTask on its own thread for each click, keeping the layout check off the event
 * thread.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener
  implements ActionListener
{
  final FlashImageDialog mainFrame;

  ExitListener(FlashImageDialog mainFrame)
  {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e)
  {
    new Thread(new ExitTask(this)).start();
  }
}
