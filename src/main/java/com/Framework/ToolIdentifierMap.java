// Names of the saved dock layouts of the main window, keyed by the view they belong to.
package com.Framework;

import static com.Framework.Constants.OTP_LABEL;
import static com.Framework.Constants.POWER_MONITOR_LABEL;
import static com.Framework.Constants.RF_MASTER_LABEL;
import static com.Framework.Constants.TARGET_SELECTION_LABEL;

import java.util.HashMap;

/**
 * Each layout is saved and loaded under the label of its view, e.g. "OTP" under "OTP".
 */
class ToolIdentifierMap extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;

	ToolIdentifierMap() {
		put(POWER_MONITOR_LABEL, POWER_MONITOR_LABEL);
		put(OTP_LABEL, OTP_LABEL);
		put(RF_MASTER_LABEL, RF_MASTER_LABEL);
		put(TARGET_SELECTION_LABEL, TARGET_SELECTION_LABEL);
	}
}
