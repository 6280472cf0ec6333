/*
 * Closes the pack info dialog when its OK button fires; the dialog it was built for is the only
 * state it holds.
 */
package com.support.chooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///////////////////////////////////////////////////////////////////////////////

class CloseInfoAction implements ActionListener {

  final SupportPackInfoDialog owner;

  CloseInfoAction(SupportPackInfoDialog owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.dispose();
  }

}
