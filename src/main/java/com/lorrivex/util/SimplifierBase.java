/*
 * Holds the state that simplifiers share: the source points, a synchronized list of levels that a
 * worker thread fills while callers read it, a level counter and an optional listener. Subclasses
 * supply start and stop.
 */
package com.lorrivex.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SimplifierBase{
	List points;
	List levels;
	int levelCount;
	ProgressListener listener;
	
	public SimplifierBase(){
		points = new ArrayList();
		levels = Collections.synchronizedList(new ArrayList());
	}
	
	public void setListener(ProgressListener listener){
		this.listener = listener;
	}
	
	public abstract void start();
	public abstract void stop();
	public void clearLevels(){
		levels.clear();
	}	
	public void setPoints(List points){
		this.points = points;
	}
	public List selectLevel(double level){
		// level is a fraction from 0 to 1, mapped to the nearest level index. Example: with 5
		// levels, 0.5 gives round(2.0) = 2. An index out of range, including when levels is empty,
		// falls back to points.
		int lIndex = (int) Math.round(level * (levels.size() - 1));
		List selLevel = null;
		
		try{
			selLevel = (List) levels.get(lIndex);
		}catch(Exception ex){
			selLevel = points;
		}		
		return selLevel;
	}
}
