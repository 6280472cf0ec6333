/*
 * Starts offset calibration on a new thread for each button action, so OffsetCalibrateRunnable's
 * setup and waiting stay off the Swing event thread.
 */
package com.torvinor.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OffsetCalibrateListener implements ActionListener {
    final PowerProfilerPanel panel;

    OffsetCalibrateListener(PowerProfilerPanel powerProfilerPanel) {
        this.panel = powerProfilerPanel;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        Thread thread = new Thread(new OffsetCalibrateRunnable(this));
        thread.start();
    }
}
