/*
 * Routes the reset-counters button to DataRatePanel.resetStats, which zeroes the shared static
 * totals and the counter table's value column.
 */
package com.renbevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetStatsListener implements ActionListener
{
	final DataRatePanel panel;

	ResetStatsListener(DataRatePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		panel.resetStats();
	}
}
