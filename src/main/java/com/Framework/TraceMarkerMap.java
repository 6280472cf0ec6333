// Sample values that mark events in a power profiler trace instead of a measurement.
package com.Framework;

import java.util.HashMap;

/**
 * A measured current is never negative, so the markers are negative; each value cast to int also
 * serves as the marker kind drawn on the chart.
 */
class TraceMarkerMap extends HashMap {
	private static final long serialVersionUID = 1L;

	TraceMarkerMap() {
		put("BREAKPOINT", -1.0);
		put("UART_MARKER", -2.0);
		put("START_TRIGGER_FUNC_MARKER", -3.0);
		put("STOP_TRIGGER_FUNC_MARKER", -4.0);
	}
}
