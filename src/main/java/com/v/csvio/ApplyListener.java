/*
 * Handles the Apply button of an ExportDialog: copies the label of each ticked check box, in
 * display order, into the dialog's selectedItems and then closes the dialog.
 */
package com.v.csvio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;

class ApplyListener implements ActionListener {
  
  final ExportDialog dialog;
  
  ApplyListener(ExportDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.selectedItems = new ArrayList();
    for (Object checkBox:dialog.checkBoxes) {
      if (((JCheckBox)checkBox).isSelected()) {
        dialog.selectedItems.add(((JCheckBox)checkBox).getText());
      }
    }
    dialog.dispose();
  }
}
