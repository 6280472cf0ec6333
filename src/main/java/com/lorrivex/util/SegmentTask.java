/*
 * A Runnable that marks one index range of a SegmentSimplifier by calling simplifySegment with the
 * bounds it was given.
 */
package com.lorrivex.util;

class SegmentTask implements Runnable {
	SegmentSimplifier s;
	final SegmentSimplifier c;
	int start;
	int end;

	public SegmentTask(SegmentSimplifier target, SegmentSimplifier segmenter, int startIdx, int endIdx){
		c = target;
		s = segmenter;
		start = startIdx;
		end = endIdx;
	}

	public void run(){
		s.simplifySegment(start, end);
	}
	
}
