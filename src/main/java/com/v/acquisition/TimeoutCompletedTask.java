/*
 * Stops the panel's capture task on the Swing event thread; TriggerTimeoutTask posts it when a
 * delayed STOP trigger expires.
 */
package com.v.acquisition;

import com.Framework.Main.ToolboxMain;

class TimeoutCompletedTask implements Runnable {
	
	final TriggerTimeoutTask task;

	TimeoutCompletedTask(TriggerTimeoutTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ToolboxMain.getPanelContext().getPpPanel().getPanel()
				.getCaptureTask().stop();
	}
}
