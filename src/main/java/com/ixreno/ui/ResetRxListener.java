/*
 * Sends release(true) to the shared state listener for the north-panel release-UART buttons,
 * without the startProgramming check the other commands make.
 */
package com.ixreno.ui;

import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetRxListener implements ActionListener
{
    final RfTestPanel panel;

    ResetRxListener(RfTestPanel panel)
    {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
		ProgrammerHelper.getStateListener().release(true);
    }
}
