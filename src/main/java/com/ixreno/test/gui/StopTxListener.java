/*
 * Ends the running packet transmission. Once startProgramming passes, it flags that Tx statistics
 * are wanted, logs, sends endTest and restores the Tx buttons, undoing ContinuousTxStartListener's
 * swap.
 */
package com.ixreno.test.gui;

import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopTxListener implements ActionListener
{
	final RfTestPanel panel;
	
	StopTxListener(RfTestPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Verify the state of the application
		if (!ProgrammerHelper.startProgramming(panel.type))
			return;
		
        // The flag is set before endTest, so it is already on when the test ends.
        ProgrammerHelper.getPinListener().setTxStatsRequested(true);
		LogBuffer.log(panel.type, Severity.Info, "Stopped packet transmission.");
		ProgrammerHelper.getStateListener().endTest();
        // Update button states
		panel.ui.getTxPacketStopButton().setEnabled(false);
		panel.ui.getTxPacketStartButton().setEnabled(true);
	}
}
