/*
 * Routes the clear-stats button to DataRatePanel.clearTable, which empties the stats table only
 * when it has rows.
 */
package com.renbevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearTableListener implements ActionListener
{
	final DataRatePanel panel;

	ClearTableListener(DataRatePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		panel.clearTable();
	}
}
