/*
 * Runs a ParallelSimplifyTask on one daemon thread to build the simplified levels. s holds the
 * task's current SegmentSimplifier so that stop can cancel its worker threads. start and stop both
 * raise cancelled and join any live worker before going on.
 */
package com.lorrivex.util;

public class ParallelSimplifier extends SimplifierBase {
	double tolerance = .0025;
	Thread worker;
	volatile boolean cancelled;
	volatile SegmentSimplifier s;
	
	public  ParallelSimplifier(){
		levelCount = 0;
		// Level 0 starts as the raw points list.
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
			worker = new Thread(new ParallelSimplifyTask(this));
			worker.setDaemon(true);
			worker.start();
		}
	}
	
	public void stop(){
		// The segment workers are cancelled first, so the task's current pass ends before the task
		// thread is joined.
		if(s != null)
			s.cancel();
		if(worker != null && worker.isAlive()){
			cancelled = true;
			try{
				worker.join();
			}catch(InterruptedException ex){
				ex.printStackTrace();
			}
		}
		clearLevels();
	}
		

}
