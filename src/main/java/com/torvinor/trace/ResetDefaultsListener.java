/*
 * Restores the chart's default view. It clears the selection of the first seven plot items and
 * selects the eighth. It then loads the stored default settings into the chart's frontend and
 * applies them.
 */
package com.torvinor.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetDefaultsListener implements ActionListener {
    final PowerProfilerPanel panel;

    ResetDefaultsListener(PowerProfilerPanel powerProfilerPanel) {
        this.panel = powerProfilerPanel;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        // only the last item is selected by default
        if (this.panel.getChartPanel().getFirstItem() != null) {
            this.panel.getChartPanel().getFirstItem().setSelected(false);
        }
        if (this.panel.getChartPanel().getSecondItem() != null) {
            this.panel.getChartPanel().getSecondItem().setSelected(false);
        }
        if (this.panel.getChartPanel().getThirdItem() != null) {
            this.panel.getChartPanel().getThirdItem().setSelected(false);
        }
        if (this.panel.getChartPanel().getFourthItem() != null) {
            this.panel.getChartPanel().getFourthItem().setSelected(false);
        }
        if (this.panel.getChartPanel().getFifthItem() != null) {
            this.panel.getChartPanel().getFifthItem().setSelected(false);
        }
        if (this.panel.getChartPanel().getSixthItem() != null) {
            this.panel.getChartPanel().getSixthItem().setSelected(false);
        }
        if (this.panel.getChartPanel().getSeventhItem() != null) {
            this.panel.getChartPanel().getSeventhItem().setSelected(false);
        }
        if (this.panel.getChartPanel().getEighthItem() != null) {
            this.panel.getChartPanel().getEighthItem().setSelected(true);
        }
        // Settings are loaded by the name PowerChartPanel_default; applySettings runs after the
        // load so the chart picks up the loaded values together with the new item selection.
        this.panel.getChartPanel().getFrontend().load("PowerChartPanel_default");
        this.panel.getChartPanel().applySettings();
    }
}
