/*
 * Shows or hides the owning chart's domain axis to match the "Show Domain Axis" check box it was
 * built with.
 */
package com.brivelio.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;

class DomainAxisToggleListener implements ActionListener {
	final AbstractChartPanel owner;
	private final JCheckBoxMenuItem item;
	DomainAxisToggleListener(AbstractChartPanel o, JCheckBoxMenuItem item) {
		owner = o;
		this.item  = item;
	}
	
	public void actionPerformed(ActionEvent event) {
		// Assumes the chart's plot is an XYPlot whose domain axis is a NumberAxis; otherwise these
		// casts throw.
		XYPlot plot = (XYPlot)owner.getChart().getPlot();
		final NumberAxis domain = (NumberAxis)plot.getDomainAxis();
		if (item.isSelected()) {
			domain.setVisible(true);
		} else {
			domain.setVisible(false);
		}
	}
}
