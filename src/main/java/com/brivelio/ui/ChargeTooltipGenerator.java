/*
 * Builds the hover text for a point on a charge chart. It reads the item's x and y from the
 * dataset and labels the text by series index. It then appends the time in ms, the charge, and a
 * current looked up from the owner's session at that same x. Series 0 reads the primary current
 * channel and series 1 reads the secondary one.
 */
package com.brivelio.ui;

import java.util.Locale;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

class ChargeTooltipGenerator implements XYToolTipGenerator {
 
	final PlotModel owner;
	
    ChargeTooltipGenerator(PlotModel owner) {
    	this.owner = owner;
    }

    /**
     * Generates a tooltip.
     *
     * @param dataset  the dataset.
     * @param series  the series index.
     * @param item  the item index.
     *
     * @return The tooltip.
     */
    public String generateToolTip(XYDataset dataset, int series, int item) {
    	try {
    		String result = null;
    		Double x = dataset.getXValue(series, item);
    		Double y = dataset.getYValue(series, item);
    		if (x != null && y != null) {
    			if(series == 0)
    				result = "Charge Data: (";
    			else if(series == 1)
    				result = "Secondary Charge Data: (";
    			// Locale.US keeps a dot as the decimal separator whatever the default locale is;
    			// for example, x = 12.5 appends "12.5000 ms , ".
    			result = new StringBuilder().append(result).append(String.format(Locale.US, "%.4f ms" , x )).append(" , ").toString();
    			result = new StringBuilder().append(result).append(String.format(Locale.US, "%.4f uc" , (Double)y.doubleValue()) ).append(" , ").toString();				
    			// The current is not taken from the dataset but read back from the session channel
    			// that matches the series, at the hovered x.
    			if(series == 0)
    			result = new StringBuilder().append(result).append(String.format(Locale.US, "%.4f mA" , (Double)owner.session.getCurrentChannel().valueAt(x.doubleValue()) )).toString();
    			else if(series == 1)
    			result = new StringBuilder().append(result).append(String.format(Locale.US, "%.4f mA" , (Double)owner.session.getSecondaryCurrentChannel().valueAt(x.doubleValue()) )).toString();
    		}
    		result = new StringBuilder().append(result).append(")").toString();
    		return result;
    	} catch (Exception ex) {
    		return "";
		} 
    }
}
