/*
 * Redraws the power profiler chart by calling refresh on the chart panel reached through the
 * shared panel context; the event itself is not used.
 */
package com.app.settings;

import com.Framework.Main.ToolboxMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshSettingsListener implements ActionListener
{
	final MainRibbon	ribbon;

	RefreshSettingsListener(MainRibbon ribbon)
	{
		this.ribbon = ribbon;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().refresh();
	}
}
