// Stand-in for the vendor's battery lifetime estimator library: the supply operation modes.
package com.dialog.power.estimator;

public class Util {

	/**
	 * NONE: supplied straight from the battery; BUCK and BOOST: through the DC-DC converter.
	 */
	public enum OPERATION_MODE {
		NONE, BUCK, BOOST
	}
}
