/*
 * Calls the panel's beginStatistics directly on the event thread that delivers the button action.
 */
package com.torvinor.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProcessActionListener implements ActionListener {
    final PowerProfilerPanel panel;

    ProcessActionListener(PowerProfilerPanel powerProfilerPanel) {
        this.panel = powerProfilerPanel;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        this.panel.beginStatistics();
    }
}
