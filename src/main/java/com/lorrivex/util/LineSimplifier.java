/*
 * Reduces a list of DataPoint to the points flagged in a boolean mark array. simplify sets up the
 * array, markPoints fills it, and simplify then collects the flagged points in order. markPoints
 * looks at consecutive triples and compares only their Y differences against the tolerance.
 */
package com.lorrivex.util;

import java.util.ArrayList;
import java.util.List;
import com.torvinor.trace.DataPoint;

public class LineSimplifier{

	public static List simplify(List points, double tolerance, int firstIndex, int lastIndex){
		int pointCount = points.size();
		// A tolerance of zero or less, or fewer than three points, returns the same list object
		// rather than a simplified copy.
		if(tolerance <= 0.0 || pointCount < 3){
			return points;
		}
		boolean[] markArray = new boolean[pointCount];
		for(int i = 0;i < pointCount;i++){
			markArray[i] = false;
		}
		// Both ends stay marked, because markPoints only clears indices strictly between
		// firstIndex and lastIndex.
		markArray[lastIndex] = true;
		markArray[firstIndex] = true;
		
		markPoints(points, markArray, tolerance, firstIndex, lastIndex);
		ArrayList simplifiedList = new ArrayList(pointCount);
		// Only indices firstIndex through lastIndex are collected, so points outside that range
		// are left out of the result.
		for(int i = firstIndex; i <= lastIndex; i++){
			if(markArray[i])
				simplifiedList.add((DataPoint) points.get(i));
		}
		return simplifiedList;
	}
	
	public static List simplify(List points, double tolerance){
		return simplify(points, tolerance, 0, points.size() - 1);
	}
	

	private static void markPoints(List points, boolean[] markArray, double tolerance, int firstIndex, int lastIndex){
		// A range of two or fewer points has no interior point to judge.
		if(lastIndex <= firstIndex + 1){
			return;
		}
		double dist_a = 0;
		double dist_b = 0;
		for(int i = firstIndex + 2; i <= lastIndex; i++){
			DataPoint pMinus2 = (DataPoint) points.get(i - 2);
			DataPoint pMinusI = (DataPoint) points.get(i - 1);
			DataPoint p = (DataPoint) points.get(i);
			
			dist_a = verticalDistance(pMinusI, pMinus2);
			dist_b = verticalDistance(p, pMinusI);
											
			// Example: Y values 0, 0.001, 0.002 with tolerance 0.0025 give two differences of
			// 0.001, so index 1 is cleared and index 2 is marked.
			if(!(dist_a <= tolerance && dist_b <= tolerance)){
				markArray[i -1] = true;
				markArray[i] = true;
			}
			else{	
				markArray[i -1] = false;
				markArray[i] = true;
			}
		}				
	}

	public static double verticalDistance(DataPoint a, DataPoint b){
		return java.lang.Math.abs(a.getY() - b.getY());
	}	

	
}
