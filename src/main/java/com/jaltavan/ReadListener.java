/*
 * Click handler that sends the READ opcode with a zero parameter once programming starts for the
 * owner's type.
 */
package com.jaltavan;

import com.ProgrammerHelper;
import com.ixreno.hci.RegisterOp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadListener implements ActionListener {
  final XtalTestPanel owner;

  ReadListener(XtalTestPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (!ProgrammerHelper.startProgramming(owner.type)) {
      return;
    }

    ProgrammerHelper.getStateListener().xtrim(RegisterOp.READ.getOpcode(), (short) 0);
  }
}
