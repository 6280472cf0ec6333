/*
 * Runs a SimplifyRunnable on one daemon thread. Starting again first cancels and joins any running
 * thread, so only one run builds levels at a time.
 */
package com.lorrivex.util;

public class ThreadedSimplifier extends SimplifierBase {
	double tolerance = .0025;
	Thread worker;
	/**
	 * This flag is volatile so the worker thread sees a change made by start or stop.
	 */
	volatile boolean cancelled;
	
	public  ThreadedSimplifier(){
		levelCount = 0;
		levels.add(points);		
		cancelled = false;
	}

	
	public void start(){
		if(worker != null && worker.isAlive()){
			cancelled = true;
			try{
				worker.join();
			}catch(InterruptedException ex){
				ex.printStackTrace();
			}
		}
		if(worker == null || !worker.isAlive()){
			cancelled = false;
			worker = new Thread(new SimplifyRunnable(this));
			worker.setDaemon(true);
			worker.start();
		}
	}
	
	public void stop(){
		if(worker != null && worker.isAlive()){
			cancelled = true;
			try{
				worker.join();
			}catch(InterruptedException ex){
				ex.printStackTrace();
			}
		}
		// The levels are left empty, so selectLevel falls back to points until the next run.
		clearLevels();
	}
	

	

	
}
