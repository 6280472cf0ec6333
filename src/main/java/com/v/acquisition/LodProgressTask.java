/*
 * Logs, on the Swing event thread, the level count reported for each added level of detail; it
 * changes no chart or cursor state.
 */
package com.v.acquisition;

import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

class LodProgressTask implements Runnable {

	final LevelOfDetailListener listener;

	private final int levelCount;

	LodProgressTask(LevelOfDetailListener listener, int levelCount) {
		this.listener = listener;
		this.levelCount = levelCount;
	}

	@Override
	public void run() {
		LogBuffer.log(ToolType.GENERAL, Severity.Info, "Level of detail " + levelCount);
	}
}
