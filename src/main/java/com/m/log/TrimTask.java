/*
 * Each run sets to null half the entries between trimIndex and the end, then moves trimIndex past
 * them.
 */
package com.m.log;

import java.util.TimerTask;

class TrimTask extends TimerTask {
	
	final LogBuffer buffer;
	TrimTask(LogBuffer buffer) {
		
		this.buffer = buffer;
	}
	
	@Override
	public void run() {
		
		int i = buffer.trimIndex;
		// For example, with size 10 and trimIndex 2, n is 4, so slots 2 through 5 are cleared and
		// trimIndex becomes 6.
		int n = (buffer.size() - buffer.trimIndex) / 2;
		for (int j=0; j<n; j++) {
			buffer.entries.set(i+j, null);
		}
		
		buffer.trimIndex += n;
	}
}
