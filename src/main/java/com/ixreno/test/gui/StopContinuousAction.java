/*
 * Ends the continuous test on the device, then restores the button state so that a new test kind
 * can be chosen.
 */
package com.ixreno.test.gui;

import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopContinuousAction implements ActionListener {
    final RfTestPanel owner;

    StopContinuousAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (!ProgrammerHelper.startProgramming(owner.type)) return;

        // The device is told to end the test before any UI button is re-enabled.
        ProgrammerHelper.getStateListener().endTest();

        // After stopping, Stop is disabled and all four test-type buttons become selectable
        // again.
        owner.ui.getContinuousStopButton().setEnabled(false);
        owner.ui.getModulatedInfinitePackButton().setEnabled(true);
        owner.ui.getModulatedInfiniteNonPackButton().setEnabled(true);
        owner.ui.getModulatedFinitePackButton().setEnabled(true);
        owner.ui.getUnmodulatedInfiniteButton().setEnabled(true);
    }
}
