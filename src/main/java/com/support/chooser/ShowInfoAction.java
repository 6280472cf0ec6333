/*
 * Opens the pack info dialog over the chooser. The chooser's latest deviations are passed only
 * when the path in the field differs from the active override path.
 */
package com.support.chooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///////////////////////////////////////////////////////////////////////////////

class ShowInfoAction implements ActionListener {

  final SupportPackChooser owner;

  ShowInfoAction(SupportPackChooser owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    // Show deviations only if the selection differs from the active path
    String selectedPath = owner.pathField.getText();
    selectedPath = selectedPath.isEmpty() ? null : selectedPath;
    boolean devFound = false;
    // The reference check skips the work when both are null or the same object; the inner branches
    // then count exactly one null, or unequal strings, as a difference. Example: no active path
    // and an empty field pass null, so the info dialog shows the active map.
    if (owner.activePath != selectedPath) {
      if (owner.activePath == null) {
        devFound = true;
      }
      else if (selectedPath == null) {
        devFound = true;
      }
      else if (!owner.activePath.equals(selectedPath)) {
        devFound = true;
      }
    }

    // Show dialog
    (new SupportPackInfoDialog(owner.dialog, devFound ? owner.deviations : null)).setVisible(true);
  }

}
