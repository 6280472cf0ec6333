/*
 * Makes the panel's settings window visible and writes the current sleep mode into the sleep mode
 * field through InputFieldBinder's raw-text setter. It then refreshes the chart; getSleepMode must
 * not return null.
 */
package com.torvinor.trace;

import com.brivelio.ui.InputFieldBinder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowPanelListener implements ActionListener {
    final PowerProfilerPanel panel;

    ShowPanelListener(PowerProfilerPanel powerProfilerPanel) {
        this.panel = powerProfilerPanel;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        this.panel.settings.setVisible(true);
        InputFieldBinder.setRawText(this.panel.sleepModeField, this.panel.getSleepMode().toString());
        this.panel.getChartPanel().refresh();
    }
}
