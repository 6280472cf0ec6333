/*
 * Contract for a LogBuffer consumer. It supplies an index, a lock, a stop flag and an item sink,
 * and startPolling runs a PollTask every getInterval() ms, starting at once.
 */
package com.m.log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public interface Poller {

	public int getInterval();
	public boolean isStopped();
	public void setRefreshing(boolean flag);
	public int getIndex();
	public void setIndex(int index);
	public void setItems(@SuppressWarnings("rawtypes") ArrayList items);
	public Object getLock();

	public default void startPolling() {
		int interval = getInterval();
		Timer timer = new Timer();
		TimerTask task = new PollTask(this);
		timer.schedule(task, 0, interval);
	}
}
