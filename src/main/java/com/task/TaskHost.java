// Host of a polling text task: when the task asks, turns the raw text it has queued into display entries.
package com.task;

public interface TaskHost {

	/**
	 * Moves queued raw text into buffer and adds an entry to the task's queue for each line it
	 * completes. buffer keeps the unterminated tail between calls, and lastLineStart[0] the shown
	 * length of that partial line.
	 */
	void flushBuffer(StringBuilder buffer, int[] lastLineStart);
}
