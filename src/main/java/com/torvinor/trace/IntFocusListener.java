/*
 * When the field this listener watches loses focus, sets the panel's interval value as the limit
 * time on both the primary and secondary current channels, then refreshes the chart.
 */
package com.torvinor.trace;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class IntFocusListener implements FocusListener {
    final PowerProfilerPanel panel;

    IntFocusListener(PowerProfilerPanel powerProfilerPanel) {
        this.panel = powerProfilerPanel;
    }

    @Override // java.awt.event.FocusListener
    public void focusLost(FocusEvent focusEvent) {
        this.panel.getCurrentChannel().setLimitTime(this.panel.getIntervalValue());
        this.panel.getSecondaryCurrentChannel().setLimitTime(this.panel.getIntervalValue());
        this.panel.getChartPanel().refresh();
    }

    /**
     * Nothing happens on focus gain; the value is applied only when editing ends.
     */
    @Override // java.awt.event.FocusListener
    public void focusGained(FocusEvent focusEvent) {
    }
}
