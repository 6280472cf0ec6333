package com.ixreno.test.gui;

import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Requests the calibration results, but only if programming can start on the panel's connection.
 */
class CalibrationResultsListener implements ActionListener
{
	final RfTestPanel panel;
	
	CalibrationResultsListener(RfTestPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Verify the state of the application
		if (!ProgrammerHelper.startProgramming(panel.type))
			return;
		
		ProgrammerHelper.getStateListener().getCalibrationResult();
	}
}
