// Base of the polling text tasks: a worker thread wakes on new text or every interval, has its host turn the raw text into entries and shows them through refresh.
package com.ixtarex.task;

import com.task.TaskHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractScanTask implements Runnable {
	private final TaskHost host;
	/** Longest wait in milliseconds between two rounds without new text. */
	private final int interval;
	/** Raw text added by the host, taken out again in its flushBuffer. */
	private final List pendingText = Collections.synchronizedList(new ArrayList());
	/** Entries the host made from the raw text; refresh takes them out. */
	private final List queue = Collections.synchronizedList(new ArrayList());
	private final StringBuilder buffer = new StringBuilder();
	private final int[] lastLineStart = new int[] {0};
	private Thread workerThread;
	private volatile boolean running = false;
	/** Set while a batch is being shown; the next round waits for it. */
	private volatile boolean busy = false;

	protected AbstractScanTask(TaskHost host, int interval) {
		this.host = host;
		this.interval = interval;
		init();
	}

	/**
	 * Makes a new, not yet started worker thread. Hosts notify on it when they queue text.
	 */
	protected final void init() {
		workerThread = new Thread(this, getClass().getSimpleName());
		workerThread.setDaemon(true);
	}

	public final synchronized void start() {
		if (running) return;
		running = true;
		// A stopped thread cannot run again, so a restart gets a fresh one.
		if (workerThread.getState() != Thread.State.NEW) init();
		workerThread.start();
	}

	public final synchronized void stop() {
		running = false;
		synchronized (workerThread) {
			workerThread.notify();
		}
	}

	@Override
	public void run() {
		Thread self = Thread.currentThread();
		while (running && self == workerThread) {
			synchronized (self) {
				try {
					self.wait(interval);
				} catch (InterruptedException e) {
					// woken early; the round runs as usual
				}
			}
			if (!running || busy) continue;
			if (!pendingText.isEmpty()) host.flushBuffer(buffer, lastLineStart);
			if (!queue.isEmpty()) refresh();
		}
	}

	/**
	 * Shows the entries of getQueue(). An implementation that hands the work to another thread
	 * sets busy until it is done.
	 */
	public abstract void refresh();

	public final List getPendingText() {
		return pendingText;
	}

	public final List getQueue() {
		return queue;
	}

	public final Thread getWorkerThread() {
		return workerThread;
	}

	public final void setBusy(boolean busy) {
		this.busy = busy;
	}
}
