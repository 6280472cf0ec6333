package com.ixreno.ui;

import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class handles stopping packet transmision.
*/
class StopPacketTxListener implements ActionListener 
{
	final RfTestPanel panel;
	
	StopPacketTxListener(RfTestPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		// If startProgramming refuses, nothing is sent and the buttons keep their state.
		if(!ProgrammerHelper.startProgramming(panel.type)) 
		{
			return;
		}
		
		// The Tx stop clears the Rx statistics request, which the Rx stop sets, and requests the Tx statistics.
		ProgrammerHelper.getPinListener().setRxStatsRequested(false);
		ProgrammerHelper.getPinListener().setTxStatsRequested(true);
		
		LogBuffer.log(panel.type, Severity.Info, "Stopped packet transmission.");
		
		ProgrammerHelper.getStateListener().endTest();
		
		// The buttons swap only after the stop command has been issued.
		panel.model.getTxStopButton().setEnabled(false);
		panel.model.getTxStartButton().setEnabled(true);
	}
}
