// "Change plot color..." of a graph's popup menu: one colour per trigger for the digital graph, else the graph's colour.
package com.brivelio.ui;

import com.soldavia.ColorSelectionDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jfree.chart.plot.XYPlot;

class PlotColorListener implements ActionListener {
	final AbstractChartPanel owner;

	PlotColorListener(AbstractChartPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.seriesType == SeriesType.Digital) {
			new ColorSelectionDialog(owner.model);
			return;
		}
		Color current = (Color) ((XYPlot) owner.getChart().getPlot()).getRenderer().getSeriesPaint(0);
		Color chosen = owner.chooseColor(current != null ? current : Color.GRAY);
		owner.model.setSeriesColor(owner.series, owner.seriesType, chosen);
	}
}
