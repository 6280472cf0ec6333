/*
 * Copies the combo box's selected item into selectedSection before disposing, so the choice can be
 * read once the dialog closes.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener
  implements ActionListener
{
  final SectionSelectDialog dialog;

  OkListener(SectionSelectDialog dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.dialog.selectedSection = ((String)this.dialog.sectionCombo.getSelectedItem());
    this.dialog.dispose();
  }
}
