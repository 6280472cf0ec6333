/*
 * Forwards level-of-detail progress callbacks, from whatever thread raises them, to the Swing
 * event thread as tasks that log and update the owning SamplingThread's chart.
 */
package com.v.acquisition;

import javax.swing.SwingUtilities;

import com.lorrivex.util.ProgressListener;

class LevelOfDetailListener implements ProgressListener {

	final SamplingThread owner;

	LevelOfDetailListener(SamplingThread samplingThread) {
		this.owner = samplingThread;
	}

	@Override
	public void onStart() {
		SwingUtilities.invokeLater(new LodStartedTask(this));
	}

	@Override
	public void onLevelAdded(int levelCount) {
		SwingUtilities.invokeLater(new LodProgressTask(this, levelCount));
	}

	@Override
	public void onCompleted() {
		SwingUtilities.invokeLater(new LodCompletedTask(this));
	}

	@Override
	public void onCancelled() {
		SwingUtilities.invokeLater(new LodCancelledTask(this));
	}
}
