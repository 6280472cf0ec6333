package com.brivelio.ui;

import org.jfree.chart.JFreeChart;

import com.Framework.Main.ProgrammerMain;
import com.v.settings.PlotItem;

/**
 * The view window starts at position and is scale * minStep() wide, with scale = 2^exponent.
 */
public class ZoomChartPanel extends AbstractChartPanel {
	
	private static final long serialVersionUID = 1L;
	private double position;
	  
	private double scale = 1;

	private double exponent = 0;
	
	private boolean manualRange = false;
	
	/**
	 * the key of the data series the chart represents 
	 */
    private String label; 
   
    /**
     * Creates a new panel for the specified chart.
     *
     * @param chart A chart.
     */
    public ZoomChartPanel(PlotModel model, PlotItem series, SeriesType seriesType, JFreeChart chart, String seriesKey) {
        super(chart);
        this.model = model;
        this.series = series;
        this.seriesType = seriesType;
        this.label = seriesKey;
    }
    
    private double minStep() {
    	// One step is 0.0001 (100 / 1,000,000).
    	return 100 / 1000000.0;
    }
    
    public void panBy(double value) {
      double minPan = lowerBound();
      double maxPan = upperBound();
      double newLower = position + value;
      if (newLower < minPan) {
        newLower = minPan;
      } else if (newLower > (maxPan - scale * minStep())) {  // pan can't be less than one step from upper end of range
        newLower = (maxPan - scale * minStep());
      }
      position = newLower;
    }
    
    public void resetPosition() {
      position = lowerBound();
    }
    
    public void zoomToFit() {
      exponent = findExponent(lowerBound(), upperBound());
      scale = Math.pow(2, exponent);
      // Unlike resetZoom, this also clears the manual flag so auto-range applies again.
      manualRange = false;
    }
    
    public void resetZoom() {
      exponent = computeFitExponent();
      scale = Math.pow(2, exponent);
    }
    
    private double computeFitExponent() {
      return findExponent(lowerBound(), upperBound());
    }
    
    private double findExponent(double lower, double upper) {
      double e = 0;
      // Finds the smallest exponent, in ZOOM_STEP increments, whose window is wider than the
      // range. With a step of 1 and a range of 1.0: 2^13 * 0.0001 = 0.8192 continues, 2^14 *
      // 0.0001 = 1.6384 stops, so the result is 14. A range narrower than one step returns 0.
      while (Math.pow(2, e) * minStep() <= upper - lower) {  // exponential in terms of minStep
        e = e + PlotModel.ZOOM_STEP;
      }
      return e;
    }
    
    public void zoomIn() {
      
      // prevent from zooming in to less than one step.
      if (exponent > 0) {
        // The exponent is lowered only while it is positive, which narrows the window. Scale is
        // recomputed either way.
        exponent = exponent - PlotModel.ZOOM_STEP;
      } 
      scale = Math.pow(2, exponent);  
    }
    
    public void zoomOut() {
      double minPan = lowerBound();
      double maxPan = upperBound();
      // The exponent grows, widening the window, only while the current window is no wider than the range.
      exponent = exponent + (scale * minStep() <= maxPan - minPan ? PlotModel.ZOOM_STEP : 0);
      scale = Math.pow(2, exponent);
    }
    
    /**
     * returns the lower bound of the view.
     * @return the scalar lower bound of the view 
     */
    @Override
    public double getViewLower() {
    	double lower = lowerBound();
    	// With a PMM2 (several graphs) the view always starts at the range's lower bound, whatever the pan
    	// position.
    	if (ProgrammerMain.isPmm2()) {
    		return lower;
    	} else {
    		return position < lower ? lower : position;	
    	}
    }
    
    /**
     * returns the upper bound of the view. In auto-range the upper bound of the range is returned.
     * @return the scalar upper bound of the view 
     */
    @Override
    public double getViewUpper() {
    	double upper = upperBound();
    	if (isAutoRange()) {
    		return upper;
    	} else {
    		// The window's end is clamped to the range's upper bound.
    		double desiredUpper = position + scale * minStep();
    		return desiredUpper > upper ? upper : desiredUpper;	
    	}
    }
    
    private double lowerBound() {
      double lower = 0;
      if (model.session.isAutoScaling(series)) {  // we are in auto-range
        // Auto-range pads 10% of the data span on each side, e.g. min 0 and max 50 give -5..55. A
        // zero span uses 10, so min = max = 5 gives 4..6.
        double size = model.getMaxValue(series) - model.getMinValue(series);
        if (size == 0) {
          size = 10;
        }
        lower = model.getMinValue(series) - size / 10.0;
      } else {
        lower = model.session.getScaleMinimum(series);
      }
      return lower;
    }
      
    private double upperBound() {
      // The initial 1000 is always replaced by one of the branches.
      double upper = 1000;
      if (model.session.isAutoScaling(series)) {
        double size = model.getMaxValue(series) - model.getMinValue(series);
        if (size == 0) {
          size = 10;
        }
        upper = model.getMaxValue(series) + size / 10.0;
        
      } else {
        upper = model.session.getScaleMaximum(series);
      }
      return upper;
    }
    
    private boolean isAutoRange() { 
      if (series != null) {
        // Without a series, or after markManual, the panel is never in auto-range.
        return !manualRange && model.session.isAutoScaling(series) ? true : false;
      } else {
        return false;
      }
    }
    
    public void markManual() {
    	manualRange = true;
    }
    
    /**
	 * returns the scale ratio between the current and base scales.
	 */
	@Override
	public double getBaseScale() {
		// This panel never rescales, so the ratio is always 1.
		return 1.0;
	} 
	
    /**
	 * returns the offset between the current min offset and the base min offset.
	 */
	@Override
	public double getMinOffset() {
		// This panel applies no offset.
		return 0.0;
	}
	
    /**
	 * returns the offset between the current max offset and the base max offset.
	 */
	@Override
	public double getMaxOffset() {
		return 0.0;
	} 

	public PlotItem getSeries() {
		return series;
	}
	
	 public SeriesType getSeriesType() {
	    	return seriesType;
	    }

	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
}
