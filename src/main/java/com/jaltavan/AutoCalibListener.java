/*
 * Sends an automatic calibration request for the GPIO picked in the view: once
 * ProgrammerHelper.startProgramming succeeds for the owner's type, it clears the old result text,
 * packs the selected port and pin into one short and sends it with the AUTO_CALIB opcode.
 */
package com.jaltavan;

import com.ProgrammerHelper;
import com.ixreno.hci.RegisterOp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoCalibListener implements ActionListener {
  final XtalTestPanel owner;

  private final XtalPanel view;

  AutoCalibListener(XtalTestPanel owner, XtalPanel view) {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (!ProgrammerHelper.startProgramming(owner.type)) {
      return;
    }

    view.getAutoCalibrationResult().setText("");
    String str = (String) view.getAutoCalibrationGpioSelector().getSelectedItem();
    // The first 2 bytes of this command is port and pin, in order to identify the gpio
    byte[] buffer = ProgrammerHelper.parsePortPin(str);
    // Port sits above the low five bits and pin in them, e.g. port 1, pin 3 gives 32 + 3 = 35.
    int param1 = (buffer[0] << 5) + buffer[1];

    ProgrammerHelper.getStateListener().xtrim(RegisterOp.AUTO_CALIB.getOpcode(), (short) param1);
  }
}
