/*
 * Ends the running receiver test. Once startProgramming passes, it flags that Rx statistics are
 * wanted, logs, sends endTest and re-enables Rx start while disabling Rx stop, undoing
 * ContinuousRxStartListener's swap.
 */
package com.ixreno.test.gui;

import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopRxListener implements ActionListener
{
	final RfTestPanel panel;
	
	StopRxListener(RfTestPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Verify the state of the application
		if (!ProgrammerHelper.startProgramming(panel.type))
			return;
		
		// The Rx statistics are requested before endTest is sent.
		ProgrammerHelper.getPinListener().setRxStatsRequested(true);
		LogBuffer.log(panel.type, Severity.Info, "Stopped packet reception.");
		ProgrammerHelper.getStateListener().endTest();
		
		// If startProgramming fails, the method returns early and the buttons stay as they were.
		panel.ui.getRxStartButton().setEnabled(true);
		panel.ui.getRxStopButton().setEnabled(false);
	}
}
