package com.log.console;

import com.i.d.filter.FilterRule;

class SetFilterTask implements Runnable {
	final ConsolePanel panel;
	private final FilterRule filter;

	SetFilterTask(ConsolePanel consolePanel, FilterRule filterRule) {
		this.panel = consolePanel;
		this.filter = filterRule;
	}

	@Override
	public void run() {
		// Refreshes stay paused here. LogAppender resumes them once the replayed batch has been
		// appended, and the file is not written during the replay.
		synchronized (panel.getLock()) {
			// Discontinue automatic refreshes
			panel.setRefreshing(true);
			// Reapply Filters
			// Clear screen.
			panel.clearDocument();
			// Set filter
			panel.filter = filter;
			// Disable output to log file.
			panel.logToFile = false;
			// Redraw screen.
			panel.setItems(panel.entries);
			// Re-enable output to log.
			panel.logToFile = true;
			panel.getLock().notifyAll(); // Wake up waiting threads
		}
	}
}
