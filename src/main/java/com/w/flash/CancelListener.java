/*
 * Closes the dialog without touching selectedSection, so a fresh dialog still reports null
 * afterwards.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener
  implements ActionListener
{
  final SectionSelectDialog dialog;

  CancelListener(SectionSelectDialog dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.dialog.dispose();
  }
}
