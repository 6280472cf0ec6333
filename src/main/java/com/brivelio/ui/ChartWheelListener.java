/*
 * Forwards wheel events from one chart panel to the owner's wheel handler, then stores each event
 * as the owner's last mouse event.
 */
package com.brivelio.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseWheelEvent;

import org.jfree.chart.ChartPanel;

class ChartWheelListener extends MouseAdapter {

	private final ChartPanel panel;
	
	final PlotModel owner;
	
	ChartWheelListener(PlotModel owner, ChartPanel panel){
		this.owner = owner;
		this.panel = panel;
	}
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		owner.onChartMouseWheel(panel, e);
		owner.lastMouseEvent = e;
	}
	
}
