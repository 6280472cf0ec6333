/*
 * On the Swing event thread, logs that the level-of-detail work was cancelled, refreshes the
 * owner's chart and hides the busy cursor that LodStartedTask showed.
 */
package com.v.acquisition;

import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

class LodCancelledTask implements Runnable {

	final LevelOfDetailListener listener;

	LodCancelledTask(LevelOfDetailListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		LogBuffer.log(ToolType.GENERAL, Severity.Info, "Level of detail Cancelled");
		this.listener.owner.controller
				.getChartPanel().refresh();
		ProgrammerMain.hideBusyCursor();
	}
}
