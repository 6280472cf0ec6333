/*
 * On the Swing event thread, shows the busy cursor, logs the start and refreshes the chart; the
 * completed or cancelled task later hides that cursor.
 */
package com.v.acquisition;

import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

class LodStartedTask implements Runnable {

	final LevelOfDetailListener listener;

	LodStartedTask(LevelOfDetailListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		
		ProgrammerMain.showBusyCursor();
		LogBuffer.log(ToolType.GENERAL, Severity.Info, "Level of detail Started");
		this.listener.owner.controller
				.getChartPanel().refresh();
	}
}
