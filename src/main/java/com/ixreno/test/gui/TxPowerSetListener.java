package com.ixreno.test.gui;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the selected power index with the coarse and fine attenuation values.
 */
class TxPowerSetListener implements ActionListener
{
	final RfTestPanel panel;
	
	TxPowerSetListener(RfTestPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Verify the state of the application
		if (!ProgrammerHelper.startProgramming(panel.type))
			return;
		
		byte fine = 0;
		// Fine attenuation is not sent for DA1459x
		if (!AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))
			fine = ((Integer) panel.ui.getFemFineAttenuationSpinner().getValue()).byteValue();
		
		// byteValue keeps the low 8 bits, so coarse values 128..255 are sent as negative bytes
		// with the same bit pattern.
		byte coarse = ((Integer) panel.ui.getCoarseAttenuationSpinner().getValue()).byteValue();
		// The index comes from the leading token of the item text. It is sent as 0 if parsing
		// fails, including for values above 127.
		byte idx = 0;
		try
		{
			idx = Byte.parseByte(((String) panel.ui.getPowerIndexBox().getSelectedItem()).split("\\s+")[0]);
		}
		catch (NumberFormatException exc) // Ignored
		{
			
		}
		catch (Exception exc)	// Ignored
		{
			
		}
		
		// Send the message to change Tx Power
		ProgrammerHelper.getStateListener().setTxPwTestMode(idx, coarse, fine);
	}
}
