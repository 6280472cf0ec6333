/*
 * Builds the levels for a ThreadedSimplifier through repeated LineSimplifier passes, each on the
 * previous result. The tolerance doubles while results stay above 1000 points. The run ends once
 * the work list has 2500 points or fewer, or when the run is cancelled.
 */
package com.lorrivex.util;

import java.util.Date;
import java.util.List;

class SimplifyRunnable implements Runnable {
	final ThreadedSimplifier c;
	SimplifyRunnable(ThreadedSimplifier t){
		c = t;
	}
	public void run() {
		Date d;
		double toleranceFactor = 1.0;
		if(c.listener != null)
			c.listener.onStart();
		double keepRatio =0;
		c.levelCount = 0;
		c.levels.clear();
		c.levels.add(c.points);		
		List workList = c.points;
		// When a pass returns 1000 points or fewer, the tolerance stays the same, so the next pass
		// reuses it on the smaller list.
		while(workList.size() > 2500 && !c.cancelled){
			d = new Date();
			List simplified = LineSimplifier.simplify(workList, c.tolerance * toleranceFactor);
			keepRatio = simplified.size() / (double)workList.size();
			workList = simplified;
			if(simplified.size() > 1000){
				toleranceFactor *= 2.0;
				d = new Date();
				// A result becomes a level only if it removed more than 10% of the points;
				// otherwise it still becomes the work list.
				if(keepRatio < .9){
					c.levels.add(simplified);
					++c.levelCount;
					if(c.listener != null)
						c.listener.onLevelAdded(c.levelCount);
				}

			}
		}
		// cancelled also picks which callback ends the run.
		if(c.cancelled){
			if(c.listener != null)
				c.listener.onCancelled();
		}
		else{
			if(c.listener != null)
				c.listener.onCompleted();
		}
	}

}
