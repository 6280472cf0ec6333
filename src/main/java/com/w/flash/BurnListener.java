/*
 * Runs a new BurnTask on its own thread for each click, so the image work stays off the event
 * thread.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BurnListener
  implements ActionListener
{
  final FlashImageDialog mainFrame;

  BurnListener(FlashImageDialog mainFrame)
  {
    this.mainFrame = mainFrame;
  }

  public void actionPerformed(ActionEvent e)
  {
    new Thread(new BurnTask(this)).start();
  }
}
