/*
 * When the field this listener watches loses focus, sets the panel's threshold value as the stop
 * threshold on both current channels, then refreshes the chart.
 */
package com.torvinor.trace;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ParamFocusListener implements FocusListener {
    final PowerProfilerPanel panel;

    ParamFocusListener(PowerProfilerPanel powerProfilerPanel) {
        this.panel = powerProfilerPanel;
    }

    @Override // java.awt.event.FocusListener
    public void focusLost(FocusEvent focusEvent) {
        this.panel.getCurrentChannel().setStopThreshold(this.panel.getThresholdValue());
        this.panel.getSecondaryCurrentChannel().setStopThreshold(this.panel.getThresholdValue());
        this.panel.getChartPanel().refresh();
    }

    /**
     * Focus gain is ignored; the threshold is applied only when the field is left.
     */
    @Override // java.awt.event.FocusListener
    public void focusGained(FocusEvent focusEvent) {
    }
}
