/*
 * Clears the page's backupTable before disposing the given dialog, so the page drops its backup
 * reference by the time the dialog closes.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class DialogCloseListener
  implements ActionListener
{
  final QspiFlashPage toolWindow;
  private final JDialog dialog;

  DialogCloseListener(QspiFlashPage toolWindow, JDialog dialog)
  {
    this.toolWindow = toolWindow;
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.toolWindow.backupTable = null;
    this.dialog.dispose();
  }
}
