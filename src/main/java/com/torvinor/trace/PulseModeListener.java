/*
 * Copies the state of the check box given at construction into pulse mode on both current
 * channels, then refreshes the chart. The state is read from that box, whichever component fires
 * the action.
 */
package com.torvinor.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class PulseModeListener implements ActionListener {
    final PowerProfilerPanel panel;
    private final JCheckBox box;

    PulseModeListener(PowerProfilerPanel powerProfilerPanel, JCheckBox jCheckBox) {
        this.panel = powerProfilerPanel;
        this.box = jCheckBox;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        this.panel.getCurrentChannel().setPulseMode(this.box.isSelected());
        this.panel.getSecondaryCurrentChannel().setPulseMode(this.box.isSelected());
        this.panel.getChartPanel().refresh();
    }
}
