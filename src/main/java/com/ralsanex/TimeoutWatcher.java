package com.ralsanex;

import java.util.concurrent.TimeUnit;

/**
 * Task that sleeps and increments an idle time. Notifies the host's lock upon reaching a timeout.
 */
class TimeoutWatcher implements Runnable
{
	/** Reference to the state-machine that called the thread. */
	final ScanController owner;
	
	TimeoutWatcher(final ScanController owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Every handled line resets idleSeconds to 0, or to -10 in OFF, so this loop ends only after
	 * quiet time. An interrupt skips the notify, and the fields are reset on either exit.
	 */
	public void run()
	{
		try
		{
			// While the timeout hasn't been exceeded
			while(this.owner.idleSeconds < 10)
			{
				// Wait for a second and then increment
				TimeUnit.SECONDS.sleep(1L);
				this.owner.idleSeconds++;
			}
			synchronized(this.owner.host.getLock())
			{
				this.owner.host.getLock().notify();
			}
		}
		catch (InterruptedException e)
		{
			// Interruptions are fine
		}

		// Finished - reset everything
		this.owner.idleSeconds = 0;
		// Clearing worker lets the next handled line start a fresh watcher.
		this.owner.worker = null;
	}
}
