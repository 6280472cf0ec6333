/*
 * Starts a normal capture, with the flag false where calibration passes true. When the panel
 * parses UART data, echo is first turned on in the panel returned by getTePanel.
 */
package com.torvinor.trace;

import com.Framework.Main.ToolboxMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartActionListener implements ActionListener {
    final PowerProfilerPanel panel;

    StartActionListener(PowerProfilerPanel powerProfilerPanel) {
        this.panel = powerProfilerPanel;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        if (this.panel.isParseUart()) {
            ToolboxMain.getPanelContext().getTePanel().setEchoEnabled(true);
        }
        this.panel.beginCapture(false);
    }
}
