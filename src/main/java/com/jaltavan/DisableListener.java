/*
 * Click handler that, once ProgrammerHelper.startProgramming succeeds for the owner's type, sends
 * the DISABLE opcode with a zero parameter; it reads no widgets.
 */
package com.jaltavan;

import com.ProgrammerHelper;
import com.ixreno.hci.RegisterOp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableListener implements ActionListener {
  final XtalTestPanel owner;

  DisableListener(XtalTestPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (!ProgrammerHelper.startProgramming(owner.type)) {
      return;
    }

    ProgrammerHelper.getStateListener().xtrim(RegisterOp.DISABLE.getOpcode(), (short) 0);
  }
}
