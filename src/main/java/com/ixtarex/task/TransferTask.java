package com.ixtarex.task;

import java.util.concurrent.CopyOnWriteArrayList;

/***
 * Background task running a worker thread for data transfers
 */
public interface TransferTask {


	/**
	 * @return The request queue
	 */
	public CopyOnWriteArrayList getRequestQueue();
	
	
	/**
	 * @return Get the worker thread associated with the task
	 */
	public Thread getWorkerThread();
	
	/**
	 * @return Get the list of callbacks
	 */
	public CopyOnWriteArrayList getCallbacks();
	
	
	/***
	 * Start the background worker
	 */
	public void start();
	
	/**
	 * Stop the background worker
	 */
	public void stop();
}
