/*
 * Starts a watcher thread on construction that acts once timeoutMillis pass, unless finish is
 * called first.
 */
package com.ixreno;

public class TimeoutDelegate 
{
	SpotaController callback;
	public boolean finished = false;
	
	int timeoutMillis;
	long startTime;
	long elapsed = 0;
	String name;
	
	String getName() { return name; }
	public void finish() { finished = true; }
	
	public TimeoutDelegate(int millis, String n, SpotaController callback) 
	{
		timeoutMillis = millis;
		this.callback = callback;
		name = n;
		Thread waitThread = new Thread(new TimeoutWatcher(this));
		
		// Set before start(), so the watcher thread sees it.
		startTime = System.currentTimeMillis();
		waitThread.start();
	}
}
