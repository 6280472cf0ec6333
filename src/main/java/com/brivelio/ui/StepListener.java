/*
 * Receives trace samples and turns each sample id into a step number by dividing by the samples
 * per software cursor in the settings. Steps from 1 upward are forwarded to the owner together
 * with the target trace. When the stream completes, the target's cursors are cleared.
 */
package com.brivelio.ui;

import com.torvinor.trace.AbstractCurrentTrace;
import com.torvinor.trace.DataPoint;
import com.torvinor.trace.PowerProfilerPanel;
import com.torvinor.trace.SampleSink;

/**
	 * A data listener, which provide events in the current step
	 * 
	 * 
	 */
	class StepListener extends SampleSink {
		
		final PlotModel owner;
		
		private final PowerProfilerPanel settings;
		private final AbstractCurrentTrace target;

		StepListener(PlotModel owner, PowerProfilerPanel settings, AbstractCurrentTrace target) {
			this.owner = owner;
			this.settings = settings;
			this.target = target;
		}

		@Override
		public void onSample(DataPoint sample, int stepPointId) {
			// Integer division: with 100 samples per cursor, id 250 gives step 2, and ids 0–99
			// give step 0, which is skipped.
			int step = stepPointId / settings.getSamplesOfSwCursor();
			if (step > 0) {
				owner.onStepSample(target, sample, step);
			}
		}
		
		@Override
		public void onComplete() {
			// Clearing runs once the stream signals completion, so the cursors remain while
			// samples still arrive.
			target.clearCursors();
		}
		
	}
