/*
 * Background task started by ConsolePanel.clearLog. While holding the panel lock, it pauses
 * refreshes, empties the document and the entry list, and resumes refreshes. It then wakes any
 * thread waiting on that lock.
 */
package com.log.console;

import java.util.ArrayList;

class ClearLogTask implements Runnable {
	final ConsolePanel panel;

	ClearLogTask(ConsolePanel consolePanel) {
		this.panel = consolePanel;
	}

	@Override
	public void run() {
		synchronized (panel.getLock()) {
			// Discontinue automatic refreshes
			panel.setRefreshing(true);
			panel.clearDocument();
			panel.entries = new ArrayList();
			panel.setRefreshing(false);
			panel.getLock().notifyAll(); // Wake up waiting threads
		}
	}
}
