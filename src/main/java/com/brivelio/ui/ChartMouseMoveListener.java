/*
 * Forwards mouse moves and drags over one chart panel to the owning PlotModel, then stores each
 * event as the owner's last mouse event.
 */
package com.brivelio.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jfree.chart.ChartPanel;

class ChartMouseMoveListener extends MouseAdapter {

	private final ChartPanel panel;
	
	final PlotModel owner;

	ChartMouseMoveListener(PlotModel owner, ChartPanel panel){
		this.owner = owner;
		this.panel = panel;
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		// The handler runs before lastMouseEvent is replaced, so during the call that field still
		// holds the previous event.
		owner.onChartMouseMoved(panel, e);
		owner.lastMouseEvent = e;
	}
	
	public void mouseDragged(MouseEvent e) {
		owner.onChartMouseDragged(panel, e);
		owner.lastMouseEvent = e;
	}
	
}
