package com.qualarel;

/**
 * Used to distinguish a particular axis
 */
public enum Axis {

	/**
	 * Used for the X axis
	 */
	X_AXIS,

	/**
	 * Used for the Y axis
	 */
	Y_AXIS,

	/**
	 * Used for the Z axis
	 */
	Z_AXIS
}
