/*
 * Closes an ExportDialog without setting selectedItems, so getSelectedItems then returns null.
 */
package com.v.csvio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
  
  final ExportDialog dialog;
  
  CancelListener(ExportDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.dispose();
  }
}
