/*
 * On an action, sets the controller's reconnecting flag and runs its file chooser. It then
 * schedules a BusyResetTask to clear the flag five seconds later.
 */
package com.ixreno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class BusyToggleListener implements ActionListener{
    final SpotaController owner;

    BusyToggleListener (SpotaController owner) { this.owner = owner; }

	public void actionPerformed(ActionEvent e) {
    	owner.reconnecting = true;
       	owner.chooseFile();
    	ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    	executor.schedule(new BusyResetTask(this), 5, TimeUnit.SECONDS);
    	// Shutdown still lets the reset task that is already scheduled run, and then lets the
    	// single pool thread end.
    	executor.shutdown();
	}
}
