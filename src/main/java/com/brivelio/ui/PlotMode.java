package com.brivelio.ui;

/**
 * Defines a plot panel mode
 */
public enum PlotMode {
	/**
	 * Declaration order fixes ordinal(); reordering changes ordinals and comparisons.
	 */
	None, TimeAndCurrent, TimeAndCharge, TimeAndVoltage, TimeAndDigital;
}
