/*
 * Series collection that finds the CalibratedSeries whose interpolated y at a given x lies closest
 * to a given y.
 */
package com.torvinor.trace;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class NearestSeriesCollection extends XYSeriesCollection {

	private static final long serialVersionUID = 3696725453459435803L;

	public XYSeries findNearestSeries(double _x, double _y, double thr) {
	    double mindy = Double.MAX_VALUE;
	    CalibratedSeries series = null;
	    for (int i = 0; i<this.getSeriesCount(); i++) {
	      if (getSeries(i) instanceof CalibratedSeries) {
	        CalibratedSeries s1 = (CalibratedSeries)getSeries(i);
	        
	        double y_ = s1.valueAt(_x);
	        
	        double dy = Math.abs(y_-_y);
	        // An x outside a series gives NaN, which fails this comparison, so that series is
	        // never picked; on ties the earlier series wins.
	        if (dy<mindy) {
	          mindy = dy;
	          series = s1;
	        }
	      }
	    }
	    // The threshold's sign is ignored, and a best distance larger than it gives null.
	    if (mindy>Math.abs(thr))
	      series = null;
	    return series;
	  }
	
}
