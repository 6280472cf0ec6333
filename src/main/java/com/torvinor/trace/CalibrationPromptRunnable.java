/*
 * Modal prompt, run on the Swing event thread, that offers offset calibration using the
 * calibration panel built by the device panel that owns the hibernation listener.
 */
package com.torvinor.trace;

import com.Framework.Main.AbstractMain;

import javax.swing.JOptionPane;

class CalibrationPromptRunnable implements Runnable
{
	
	final HibernationSelectionListener owner;

	CalibrationPromptRunnable(HibernationSelectionListener listener) {
		owner = listener;
	}
	
	@Override
	public void run() {
		String[] options = new String[]
				{"Calibrate","Do not calibrate"};
	
		int result = JOptionPane.showOptionDialog(AbstractMain.getMainFrame(),owner.owner.createCalibrationPanel(), 
				"Offset calibration",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,                         
				null, 
				options, 
				options[0]);
		
		// YES_OPTION equals index 0, which is the Calibrate button; choosing the other button or
		// closing the dialog leaves everything unchanged.
		if(result == JOptionPane.YES_OPTION)
		{
			// Triggers the offset calibration first, then marks the data ready.
			owner.owner.panel.getOffsetCalibrateButton().doActionClick();
			owner.owner.panel.setDataReady(true);
		}
	}
}
