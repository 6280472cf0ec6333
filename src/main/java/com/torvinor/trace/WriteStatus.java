// Power profiler view (the CurrentMeasurePanel layout) that is told the result of each connection attempt to the measurement module.
package com.torvinor.trace;

public abstract class WriteStatus extends CurrentMeasurePanel {

	private static final long serialVersionUID = 1L;

	public abstract void onConnectionEvent(ConnectResult status);
}
