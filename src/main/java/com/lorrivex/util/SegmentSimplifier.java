/*
 * Marks which points to keep by recursive farthest-point splitting, using the perpendicular
 * distance to the chord between segment ends. The list is divided into four index ranges, each
 * handled by a daemon thread, and all threads write into one shared keep array. Callers construct
 * the object, call runWorkers to start and join the threads, then call collectKept for the kept
 * points in order. The volatile cancelled flag is checked inside the recursion, so cancel stops
 * work early.
 */
package com.lorrivex.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.torvinor.trace.DataPoint;

public class SegmentSimplifier {
	List points;
	double tolerance;
	boolean[] keep;
	volatile boolean cancelled;
	Thread[] workers = new Thread[4];
	
	public SegmentSimplifier(List points, double tolerance){
		this.points = points;
		this.tolerance = tolerance;
		cancelled = false;
		keep = new boolean[points.size()];
		Arrays.fill(keep, false);
		int partitionSize = points.size() / workers.length;
		int startIndex;
		int endIndex;
		for(int i=0;i<workers.length;i++){
			startIndex = i * partitionSize;
			// Example: 10 points give a partitionSize of 2 and the ranges 0-1, 2-3, 4-5 and 6-9,
			// with the last range taking the remainder; ranges do not overlap, so each thread
			// writes its own keep slots.
			endIndex = (i == workers.length -1) ? points.size() - 1 : ((i + 1) * partitionSize) -  1;
			workers[i] = new Thread(new SegmentTask(this, this, startIndex, endIndex));
			workers[i].setDaemon(true);
		}
	}
	
	public boolean isCancelled(){
		return cancelled;
	}
	
	public void cancel(){
		// join on a thread that was never started returns at once, so cancel also works before
		// runWorkers.
		cancelled = true;
		for(int i=0;i<workers.length;i++){
			try{
				workers[i].join();
			}catch(InterruptedException ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * A Thread cannot be restarted, so runWorkers can run only once per instance.
	 */
	public void runWorkers(){
		for(int i=0;i<workers.length;i++)
			workers[i].start();
		for(int i=0;i<workers.length;i++){
			try{
				workers[i].join();
			}catch(InterruptedException ex){
				ex.printStackTrace();
			}
		}
	}
	
	public void  simplifySegment(int startIndex, int endIndex){
		// Any exception in a segment is caught and dropped, so its thread ends quietly with
		// whatever marks it has set so far.
		try{
			keep[endIndex] = true;
			keep[startIndex] = true;
			markSegment(points, keep, tolerance, startIndex, endIndex);
		}catch(Exception ex){}
	}
	
	public List collectKept(){
		ArrayList kept = new ArrayList(points.size());
		int i;
		for(i=0;i<=points.size()-1;i++){
			try{
				if(keep[i])
					kept.add((DataPoint) points.get(i));
			}catch(ArrayIndexOutOfBoundsException ex){
				break;
			}
		}
		return kept;
	}
	
	private void markSegment(List points, boolean[] keep, double tolerance, int firstIndex, int lastIndex){
		int index;
		
		if(lastIndex <= firstIndex + 1){
			return;
		}
		
		double maxDist = 0;
		DataPoint pFirst;
		DataPoint pLast;
		DataPoint p;
		int maxDistIndex = 0;
		double dist;
		pFirst = (DataPoint) points.get(firstIndex);
		pLast = (DataPoint) points.get(lastIndex);		
		for(index = firstIndex + 1; index < lastIndex && !cancelled; index++){
			p = (DataPoint) points.get(index);
			dist = perpendicularDistance(p, pFirst, pLast);
			if(dist > maxDist){
				maxDist = dist;
				maxDistIndex = index;
			}
		}
		// The farthest point is kept, and the two halves recurse with that point as a shared
		// endpoint.
		if(maxDist > tolerance && !cancelled){
			keep[maxDistIndex] = true;
			markSegment(points, keep, tolerance, firstIndex, maxDistIndex);
			markSegment(points, keep, tolerance, maxDistIndex, lastIndex);				
		}
	}
	
	/**
	 * Twice the shoelace triangle area divided by the base length gives the height. Example: l1
	 * (0,0), l2 (2,0) and target (1,1) give an area of 1 and a base of 2, so the distance is 1.
	 */
	public static double perpendicularDistance(DataPoint target, DataPoint l1, DataPoint l2){
		double area = ((l1.getX() * l2.getY()) + (l2.getX() * target.getY()) + (target.getX() * l1.getY()) - (l2.getX() * l1.getY()) - (target.getX() * l2.getY()) - (l1.getX() * target.getY()))/2.0;
		area = Math.abs(area);
		double b = Math.hypot(l1.getX() - l2.getX(), l1.getY() - l2.getY());
		return (2.0 * area) / b;
	}
}
