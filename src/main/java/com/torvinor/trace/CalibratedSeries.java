/*
 * JFreeChart XY series that carries an optional Range. It adds linear interpolation of y at any x,
 * using a bisection search over the points' x values, which must be in ascending order and stored
 * as Double.
 */
package com.torvinor.trace;

import org.jfree.data.xy.XYSeries;

public class CalibratedSeries extends XYSeries {

  Range range;
  
  public CalibratedSeries(Comparable key) {
    super(key);
  }

  public void setRange(Range range) {
    this.range = range;
  }

  public Range getRange() {
    return range;
  }
  
  public double valueAt(double _x) {
    // get y, given x
    int i = findIndex(_x);
    if (i==-1)
      return Double.NaN;
    // x matches the last point exactly: nothing to interpolate with
    if (i==this.getItemCount()-1)
      return (Double)getY(i);
    double y2 = (Double)getY(i+1);
    double y1 = (Double)getY(i);
    double x2 = (Double)getX(i+1);
    double x1 = (Double)getX(i);
    // This is linear interpolation between the two bracketing points: for example (0,0) and (2,10)
    // at x=1 give 0+1*10/2 = 5.
    double y_ = y1+(_x-x1)*(y2-y1)/(x2-x1);
    return y_;
  }
  
  public int findIndex(double _x) {
    // search sorted list for x
    return searchIndex(0,this.getItemCount()-1,_x);
  }
  
  public int searchIndex(int i1, int i2, double x) {
    // Windows of four gaps or fewer are scanned linearly. An empty or one-point series returns -1
    // here, so valueAt gives NaN.
    if (i2-i1<=4) {
      for (int i = i1; i<i2; i++) {
        double x1 = (Double)getX(i);
        double x2 = (Double)getX(i+1);
        if (x>=x1 && x<x2)
          return i;
        else if (x==x2)
          return i+1;
      }
      return -1;
    } else {
      int im = (i1+i2)/2;
      // An x equal to the midpoint goes left, and both halves keep index im, so a bracket that
      // straddles im is never lost.
      if (x<=(Double)getX(im))
        return searchIndex(i1,im,x);
      else
        return searchIndex(im,i2,x);
    }
  }
  
}
