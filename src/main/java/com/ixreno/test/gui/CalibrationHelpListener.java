/*
 * Shows a modal information dialog over the main frame that tells the user how to start an RF
 * calibration and fetch its results; nothing is sent to the device.
 */
package com.ixreno.test.gui;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class CalibrationHelpListener implements ActionListener
{
	final RfTestPanel panel;
	
	CalibrationHelpListener(RfTestPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "<html><b>RF Calibration</b>: "
				+ "Select the calibration type and press <b>Calibrate</b> to trigger the calibration.<br/>"
				+ "Press <b>Get Results</b> to get the calibration results.</html>",
				"RF Calibration", JOptionPane.INFORMATION_MESSAGE);
	}
}
