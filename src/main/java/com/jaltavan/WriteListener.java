/*
 * Sends the value spinner's number with the WRITE opcode, after programming starts for the owner's
 * type.
 */
package com.jaltavan;

import com.ProgrammerHelper;
import com.ixreno.hci.RegisterOp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WriteListener implements ActionListener {
  final XtalTestPanel owner;

  WriteListener(XtalTestPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (!ProgrammerHelper.startProgramming(owner.type)) {
      return;
    }

    // The mask keeps the low 16 bits, e.g. 40000 is 0x9C40 and the cast sends it as short -25536,
    // the same bit pattern.
    int param1 = ((Integer) owner.view.getValueSpinner().getValue()).intValue() & 0xFFFF;

    ProgrammerHelper.getStateListener().xtrim(RegisterOp.WRITE.getOpcode(), (short) param1);
  }
}
