/*
 * Wraps one scroll adjustment event so that the owning ScrollHandler's handleScroll can process it
 * later, wherever this Runnable is run.
 */
package com.ixreno;

import java.awt.event.AdjustmentEvent;

class AdjustmentRunnable implements Runnable {
	final ScrollHandler owner;
	private final AdjustmentEvent event;

	AdjustmentRunnable (ScrollHandler owner, AdjustmentEvent e) {
		this.owner = owner;
		event = e;
	}

	public void run() { owner.handleScroll(event); }
}
