// Keeps the Select/Measure/Add Time Marker buttons on the chart's tool mode.
package com.torvinor.trace;

import com.brivelio.ui.PlotModel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChartStateListener implements ChangeListener {
	final Pmm2Panel owner;

	ChartStateListener(Pmm2Panel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		PlotModel chart = (PlotModel) e.getSource();
		if (chart.getToolMode() != owner.getSelectedMode()) {
			owner.setSelectedMode(chart.getToolMode());
		}
	}
}
