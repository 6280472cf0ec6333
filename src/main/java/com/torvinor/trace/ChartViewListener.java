// Keeps the ribbon's Current/Charge view toggles on the channel pair the chart shows.
package com.torvinor.trace;

import com.brivelio.ui.PlotModel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChartViewListener implements ChangeListener {
	final Pmm2Panel owner;

	ChartViewListener(Pmm2Panel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		PlotModel chart = (PlotModel) e.getSource();
		if (chart.getChannelPair() != owner.getSelectedCurrentMode()) {
			owner.setSelectedCurrentMode(chart.getChannelPair());
		}
	}
}
