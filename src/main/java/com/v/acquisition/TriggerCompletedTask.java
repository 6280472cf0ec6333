/*
 * Stops the panel's capture task on the Swing event thread; AcquisitionThread posts it when a STOP
 * trigger with zero delay fires.
 */
package com.v.acquisition;

import com.Framework.Main.ToolboxMain;

class TriggerCompletedTask implements Runnable {
	
	final AcquisitionThread owner;

	TriggerCompletedTask(AcquisitionThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		
		ToolboxMain.getPanelContext().getPpPanel().getPanel()
				.getCaptureTask().stop();
	}
}
