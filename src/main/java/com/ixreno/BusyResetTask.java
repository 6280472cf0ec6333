/*
 * Clears the reconnecting flag on the controller reached through the owning BusyToggleListener.
 */
package com.ixreno;

class BusyResetTask implements Runnable{
	final BusyToggleListener owner;
	
	BusyResetTask(BusyToggleListener owner){this.owner = owner;}
	
	public void run() {
		owner.owner.reconnecting = false;
	}
}
