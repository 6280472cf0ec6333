package com.ixreno.test.gui;

import com.ProgrammerHelper;
import com.ixreno.hci.CalibrationType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts the RF calibration of the type selected in the calibration box.
 */
class CalibrateListener implements ActionListener
{
	final RfTestPanel panel;
	
	CalibrateListener(RfTestPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Verify the state of the application
		if (!ProgrammerHelper.startProgramming(panel.type))
			return;
		
		// The box must hold CalibrationType items. Any other item type throws ClassCastException.
		final byte type = ((CalibrationType) panel.ui.getCalibrationTypeBox().getSelectedItem()).getValue();
		ProgrammerHelper.getStateListener().startRfCalibration(type);
	}
}
