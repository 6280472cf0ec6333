/*
 * Shows the power index panel when the test mode box is checked and the per-air power panel
 * otherwise, so exactly one of the two is visible after each click.
 */
package com.ixreno.test.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeToggleListener implements ActionListener
{
	final RfTestPanel panel;
	
	ModeToggleListener(RfTestPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (panel.ui.getTestModeCheckBox().isSelected())
		{
			panel.ui.getPowerIndexPanel().setVisible(true);
			panel.ui.getPerAirPowerPanel().setVisible(false);
		}
		else
		{
			panel.ui.getPowerIndexPanel().setVisible(false);
			panel.ui.getPerAirPowerPanel().setVisible(true);
		}
	}
}
