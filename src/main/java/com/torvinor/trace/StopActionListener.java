/*
 * Undoes StartActionListener: when UART parsing is on, turns echo off in the getTePanel panel,
 * then stops the panel's capture task directly on the event thread.
 */
package com.torvinor.trace;

import com.Framework.Main.ToolboxMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopActionListener implements ActionListener {
    final PowerProfilerPanel panel;

    StopActionListener(PowerProfilerPanel powerProfilerPanel) {
        this.panel = powerProfilerPanel;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        if (this.panel.isParseUart()) {
            ToolboxMain.getPanelContext().getTePanel().setEchoEnabled(false);
        }
        this.panel.captureTask.stop();
    }
}
