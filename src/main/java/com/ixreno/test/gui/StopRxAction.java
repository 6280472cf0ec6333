/*
 * Ends the running receive test on the device, then disables Stop and re-enables Start. This
 * reverses the button state set when reception was started.
 */
package com.ixreno.test.gui;

import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopRxAction implements ActionListener {
    final RfTestPanel owner;

    StopRxAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (!ProgrammerHelper.startProgramming(owner.type)) return;

        // This is the same end-test command used to stop the continuous tests.
        ProgrammerHelper.getStateListener().endTest();

        owner.ui.getRxTestStopButton().setEnabled(false);
        owner.ui.getRxTestStartButton().setEnabled(true);
    }
}
