package com.brivelio.ui;

/**
 * Interaction modes offered by the chart tools.
 */
public enum ChartToolMode {
	Select,
	Measure,
	
	/**
	 * a tool for adding time markers to the charts
	 */
	AddTimeMarker
}
