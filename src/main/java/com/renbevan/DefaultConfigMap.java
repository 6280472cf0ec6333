/*
 * Default interface settings for the DRM dock panel, mapping UART to the pair true and
 * SignalLevel.HIGH.
 */
package com.renbevan;

import com.Framework.ProgrammingInterface;
import com.Framework.SignalLevel;

import java.util.HashMap;

@SuppressWarnings("serial")
class DefaultConfigMap extends HashMap {

	private static final long serialVersionUID = 1L;

	DefaultConfigMap() {
		put(ProgrammingInterface.UART, new SimpleEntry<Boolean, SignalLevel>(true, SignalLevel.HIGH));
	}

}
