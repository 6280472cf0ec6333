/*
 * Lowers the trim setting by the adjust spinner's amount: after programming starts it sends
 * DECREMENT with that amount and then READ with zero so the shown value is refreshed.
 */
package com.jaltavan;

import com.ProgrammerHelper;
import com.ixreno.hci.RegisterOp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DecrementListener implements ActionListener {
  final XtalTestPanel owner;

  private final XtalPanel view;

  DecrementListener(XtalTestPanel owner, XtalPanel view) {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (!ProgrammerHelper.startProgramming(owner.type)) {
      return;
    }

    int param0 = 0;
    // Expects an Integer in the spinner. shortValue keeps only the low 16 bits, e.g. 70000 becomes
    // 4464.
    int param1 = ((Integer) view.getAdjustSpinner().getValue()).shortValue();

    ProgrammerHelper.getStateListener().xtrim(RegisterOp.DECREMENT.getOpcode(), (short) param1);
    // update the read value
    ProgrammerHelper.getStateListener().xtrim(RegisterOp.READ.getOpcode(), (short) param0);
  }
}
