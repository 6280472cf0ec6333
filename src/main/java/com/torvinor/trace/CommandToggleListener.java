/*
 * Switches the chart's channel pair when a ribbon toggle button fires, then refreshes the chart so
 * the new pair is drawn.
 */
package com.torvinor.trace;

import com.brivelio.ui.ChannelPair;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.pushingpixels.flamingo.api.common.JCommandToggleButton;

class CommandToggleListener implements ActionListener
{

	final Pmm2Panel owner;

	CommandToggleListener(Pmm2Panel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		Object o = e.getSource();
		if (o instanceof JCommandToggleButton)
		{
			// The key tip must spell a ChannelPair constant exactly, or valueOf throws
			// IllegalArgumentException; events from any other source are ignored.
			String actionKeyTip = ((JCommandToggleButton) e.getSource()).getActionKeyTip();
			owner.getPanel().getChartPanel().setChannelPair(ChannelPair.valueOf(actionKeyTip));
			owner.getPanel().getChartPanel().refresh();
		}
	}
}
