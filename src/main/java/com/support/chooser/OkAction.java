/*
 * Applies the chooser's current path and then closes the chooser.
 */
package com.support.chooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///////////////////////////////////////////////////////////////////////////////

class OkAction implements ActionListener {

  final SupportPackChooser owner;

  OkAction(SupportPackChooser owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    // Apply selection and dispose
	String selectedPath = owner.pathField.getText();
    // An empty field means no pack, so null is passed and applySelection stores null as the
    // override directory.
    selectedPath = selectedPath.isEmpty() ? null : selectedPath;
    owner.applySelection(selectedPath);
    owner.dispose();
  }
}
