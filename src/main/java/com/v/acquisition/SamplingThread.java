/*
 * Runs a trace's finishData on a daemon background thread, after setting the given simplifier as
 * the trace's source and adding a LevelOfDetailListener that passes progress to the UI. The
 * listener is registered before finishData runs.
 */
package com.v.acquisition;

import com.torvinor.trace.AbstractCurrentTrace;
import com.torvinor.trace.PowerProfilerPanel;
import com.lorrivex.util.SimplifierBase;

public class SamplingThread extends Thread {
	PowerProfilerPanel controller;
	AbstractCurrentTrace acquisition;
	SimplifierBase callback;

	public SamplingThread(PowerProfilerPanel controller,
			AbstractCurrentTrace acquisition, SimplifierBase callback) {
		this.controller = controller;
		this.acquisition = acquisition;
		this.callback = callback;
		setDaemon(true);
	}

	@Override
	public void run() {
		this.acquisition.setSource(callback);
		this.acquisition.addSourceListener(new LevelOfDetailListener(this));
		this.acquisition.finishData();
	}
}
