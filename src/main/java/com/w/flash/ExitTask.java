/*
 * Only when validateImageLayout returns true does it submit the result, flush the log and dispose
 * the dialog, in that order.
 */
package com.w.flash;

class ExitTask
  implements Runnable
{
  final ExitListener listener;

  ExitTask(ExitListener listener)
  {
    this.listener = listener;
  }

  public void run()
  {
    if (this.listener.mainFrame.validateImageLayout()) {
      this.listener.mainFrame.submitResult();
      this.listener.mainFrame.flushLog();
      this.listener.mainFrame.dispose();
    }
  }
}
