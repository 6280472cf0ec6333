/*
 * Shows a modal information dialog over the main frame with a one-line description of the Tx power
 * section; nothing is sent to the device.
 */
package com.ixreno.test.gui;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class TxPowerHelpListener implements ActionListener
{
	final RfTestPanel panel;
	
	TxPowerHelpListener(RfTestPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Sets the Tx power in normal or test mode.",
				"Tx Power Configuration", JOptionPane.INFORMATION_MESSAGE);
	}
}
