/*
 * Sets the chart's tool mode from a toggle button's action command and refreshes the chart; events
 * from any other source are ignored.
 */
package com.torvinor.trace;

import com.brivelio.ui.ChartToolMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

class ModeToggleListener implements ActionListener
{

	final Pmm2Panel owner;
	
	ModeToggleListener(Pmm2Panel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		Object o = e.getSource();
		
		if(o instanceof JToggleButton)
		{
			// The action command must name a ChartToolMode constant exactly, or valueOf throws
			// IllegalArgumentException.
			String actionCmd = ((JToggleButton) e.getSource()).getActionCommand();
			owner.getPanel().getChartPanel().setToolMode(ChartToolMode.valueOf(actionCmd));
			owner.getPanel().getChartPanel().refresh();
		}
	}
}
