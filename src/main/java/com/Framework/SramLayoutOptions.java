// RAM shuffling modes offered by the DA1468x image preparation dialog, keyed by mode number.
package com.Framework;

import java.util.TreeMap;

/**
 * The keys are what the dialog lists and passes on; each value names the order in which the
 * three data RAM blocks are mapped for that mode.
 */
class SramLayoutOptions extends TreeMap {
	private static final long serialVersionUID = 1L;

	SramLayoutOptions() {
		put("0", "RAM1, RAM2, RAM3");
		put("1", "RAM2, RAM1, RAM3");
		put("2", "RAM3, RAM1, RAM2");
		put("3", "RAM3, RAM2, RAM1");
	}
}
