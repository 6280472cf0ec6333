/*
 * Closes the chooser without applying anything; the chooser's dispose override still clears the
 * override directory if the last pack load failed.
 */
package com.support.chooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///////////////////////////////////////////////////////////////////////////////

class CancelAction implements ActionListener {

  final SupportPackChooser owner;

  CancelAction(SupportPackChooser owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.dispose();
  }
}
