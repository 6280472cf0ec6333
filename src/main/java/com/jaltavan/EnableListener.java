/*
 * Click handler that sends the ENABLE opcode with a zero parameter, but only if programming can be
 * started for the owner's type.
 */
package com.jaltavan;

import com.ProgrammerHelper;
import com.ixreno.hci.RegisterOp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableListener implements ActionListener {
  final XtalTestPanel owner;

  EnableListener(XtalTestPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (!ProgrammerHelper.startProgramming(owner.type)) {
      return;
    }

    ProgrammerHelper.getStateListener().xtrim(RegisterOp.ENABLE.getOpcode(), (short) 0);
  }
}
