/*
 * Builds the levels for a ParallelSimplifier. Level 0 is the raw points and level 1 is one
 * LineSimplifier pass at the base tolerance. Further levels come from SegmentSimplifier passes,
 * with the tolerance doubling after each stored level. The listener receives onStart, then
 * onLevelAdded for each later level, then either onCompleted or onCancelled.
 */
package com.lorrivex.util;

import java.util.Date;
import java.util.List;

class ParallelSimplifyTask implements Runnable {
	final ParallelSimplifier c;
	
	ParallelSimplifyTask(ParallelSimplifier t){
		c = t;
	}
	
	public void run() {
		Date d;
		double toleranceFactor = 1.0;
		if(c.listener != null)
			c.listener.onStart();
		double keepRatio;
		c.levelCount = 0;
		c.levels.clear();
		c.levels.add(c.points);		
		List workList;
		List simplified;
		workList = c.points;
		d = new Date();
		simplified = LineSimplifier.simplify(c.points, c.tolerance);
		c.levels.add(simplified);
		toleranceFactor *= 2.0;
		d = new Date();
		workList = simplified;
		keepRatio = workList.size() / (double) c.points.size();
		// c.s is set before the loop, so the final isCancelled check and stop see a simplifier
		// even when the loop never runs.
		c.s = new SegmentSimplifier(workList, c.tolerance);
		// The loop goes on while the work list has more than 2500 points, the last pass removed
		// more than 5% of its input, and nothing has been cancelled.
		while(
				workList.size() > 2500 && 
				keepRatio < .95 && 
				!c.cancelled && 
				(c.s == null || !c.s.isCancelled())
		){
			d = new Date();
			c.s  = new SegmentSimplifier(workList, c.tolerance * toleranceFactor);
			c.s.runWorkers();
			simplified = c.s.collectKept();
			keepRatio = simplified.size() / (double)workList.size();
			workList = simplified;
			// A result of 1000 points or fewer is not stored and does not double the tolerance,
			// but it still becomes the next work list.
			if(simplified.size() > 1000){
				c.levels.add(simplified);
				toleranceFactor *= 2.0;
				d = new Date();
				++c.levelCount;
				if(c.listener != null)
					c.listener.onLevelAdded(c.levelCount);
			}
		}
		if(c.cancelled || c.s.isCancelled() ){
			if(c.listener != null)
				c.listener.onCancelled();
		}
		else{
			if(c.listener != null)
				c.listener.onCompleted();
		}
	}

}
