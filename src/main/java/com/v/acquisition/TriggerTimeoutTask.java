/*
 * Runs once on its own Timer thread after a STOP trigger's delay. If the panel is still capturing,
 * it pauses that trigger, cancels every other condition's timer, posts TimeoutCompletedTask to
 * stop the capture on the Swing thread, and logs the completion.
 */
package com.v.acquisition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import com.Framework.Main.ToolboxMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.alletro.trigger.TriggerCondition;

class TriggerTimeoutTask extends TimerTask {
	
	final AcquisitionThread owner;

	private final TriggerCondition trigger;

	private final ArrayList triggers;

	private final Timer timer;

	TriggerTimeoutTask(AcquisitionThread owner,
	                       TriggerCondition trigger, ArrayList triggers, Timer timer) {
		this.owner = owner;
		this.trigger = trigger;
		this.triggers = triggers;
		this.timer = timer;
	}

	@Override
	public void run() {
		if (ToolboxMain.getPanelContext().getPpPanel().getPanel()
				.isCapturing()) {
			trigger.setPaused(true);
			Iterator iterator = triggers.iterator();

			do {
				if (!iterator.hasNext())
					break;
				TriggerCondition trigg = (TriggerCondition) iterator.next();
				// Its own timer is skipped here and cancelled at the end instead, after this
				// task's work is done.
				if (trigg.getTimer() != null && !trigg.getTimer().equals(this.timer)) {
					trigg.getTimer().cancel();
					trigg.getTimer().purge();
				}
			} while (true);
			SwingUtilities.invokeLater(new TimeoutCompletedTask(this));
			LogBuffer.log(ToolType.PP,Severity.UserAction,"Trigger function completed: " + this.trigger.describe());
		}
		// Cancelled whether or not capture was still running, so the timer's thread ends after
		// this single run.
		this.timer.cancel();
	}
}
