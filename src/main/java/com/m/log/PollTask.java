/*
 * Timer task that, unless its poller is stopped, fetches the LogBuffer entries after the poller's
 * index, advances that index and hands the entries over, all under the poller's lock.
 */
package com.m.log;

import java.util.ArrayList;
import java.util.TimerTask;

class PollTask extends TimerTask {

	final Poller poller;

	PollTask(Poller poller) {
		this.poller = poller;
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public void run() {

		if (poller.isStopped()) {
			return;
		}

		synchronized (poller.getLock()) {
			poller.setRefreshing(true);

			poller.setIndex(LogBuffer.getInstance().clampIndex(poller.getIndex()));
			ArrayList msgs = LogBuffer.getInstance().getEntriesFrom(poller.getIndex());
			if (msgs != null && !msgs.isEmpty()) {
				poller.setIndex(poller.getIndex()+msgs.size());
				poller.setItems(msgs);
			} else {
				poller.setRefreshing(false);
			}

			// Wakes waiters after every poll, whether or not items arrived.
			poller.getLock().notifyAll();
		}
	}
}
