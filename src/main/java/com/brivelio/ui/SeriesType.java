/*
 * Five kinds of data series, kept by each chart panel as its seriesType.
 */
package com.brivelio.ui;

public enum SeriesType {
	Current1, 
	
	Current2, 
	
	Charge,
	
	Voltage,
	
	Digital
}
