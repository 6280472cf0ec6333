/*
 * Starts an enhanced LE receiver test from the Rx controls. Once startProgramming passes, it packs
 * the frequency index, PHY and modulation index into single bytes. It then logs, sends leRxTestEnh
 * and swaps the Rx buttons so only stop is enabled. StopRxListener swaps them back.
 */
package com.ixreno.test.gui;

import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContinuousRxStartListener implements ActionListener
{	
	final RfTestPanel panel;
	
	ContinuousRxStartListener(RfTestPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{		
		// Verify the state of the application
		if (!ProgrammerHelper.startProgramming(panel.type))
			return;
		
		// The frequency is sent as the combo index, not the item text; with no selection, -1
		// masked with 0xFF becomes 0xFF.
		final int frequency = panel.ui.getRxFrequencyBox().getSelectedIndex();
		final String PHY = (String) panel.ui.getRxPhyBox().getSelectedItem();
		final Integer modulationIndex = (Integer) panel.ui.getRxModulationIndexSpinner().getValue();
		
		byte rxCont2Modulation = (byte) (modulationIndex.intValue() & 0xFF);
		byte rxCont2Freq = (byte) (frequency & 0xFF);
		// Any PHY text containing the character 1 selects 1; all other text selects 2.
		byte rxCont2Phy = (byte) (PHY.contains("1") ? 1 : 2);
		
		LogBuffer.log(panel.type, Severity.Info, "Started continuous reception at " + PHY + ".");
		ProgrammerHelper.getStateListener().leRxTestEnh(rxCont2Freq, rxCont2Phy, rxCont2Modulation);
		
		panel.ui.getRxStartButton().setEnabled(false);
		panel.ui.getRxStopButton().setEnabled(true);
	}
}
