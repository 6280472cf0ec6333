/*
 * Builds the hover text for a point on a current chart. After a series label it appends the x in
 * ms and a clock time derived from the primary current channel's distanceAt. Then come the current
 * to eight decimals and the charge read from the series' own channel through secondaryValueAt.
 * Series 0 uses the primary current channel and series 1 the secondary one. Any exception returns
 * an empty string.
 */
package com.brivelio.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

class CurrentTooltipGenerator implements XYToolTipGenerator {
	final PlotModel owner;

	
    /**
     * Creates a new generator.
     */
    CurrentTooltipGenerator(PlotModel owner) {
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
    				result = "Current Data: (";
    			else if(series == 1)
    				result = "Secondary Current Data: (";

    			// Locale.US fixes the decimal separator as a dot; x = 3.25 appends "3.2500 ms , ".
    			result = new StringBuilder().append(result).append(String.format(Locale.US, "%.4f ms" , (Double)x.doubleValue())).append(" , ").toString();
    			// A new formatter is made on each call, so no SimpleDateFormat instance is shared
    			// between calls.
    			SimpleDateFormat timeinMSFormatter = new SimpleDateFormat("HH:mm:ss.SSS");
    			// The distanceAt result is cut to a long and read as epoch milliseconds. It is
    			// formatted in the JVM's default time zone; in UTC, 3723004 shows as 01:02:03.004.
    			Date date = new Date ((long)owner.session.getCurrentChannel().distanceAt(x.doubleValue()));
    			result = new StringBuilder().append(result).append(timeinMSFormatter.format(date)).append(" , ").toString();
    			// Current is shown with eight decimals, twice the precision used for time and
    			// charge.
    			result = new StringBuilder().append(result).append(String.format(Locale.US, "%.8f mA" , (Double)y.doubleValue()) ).append(" , ").toString();
    			
    			// The charge comes from secondaryValueAt on the channel matching the series, at
    			// the hovered x.
    			if(series == 0)
    			result = new StringBuilder().append(result).append(String.format(Locale.US, "%.4f uC" , (Double)owner.session.getCurrentChannel().secondaryValueAt(x.doubleValue()) )).toString();
    			else if(series == 1)
    			result = new StringBuilder().append(result).append(String.format(Locale.US, "%.4f uC" , (Double)owner.session.getSecondaryCurrentChannel().secondaryValueAt(x.doubleValue()) )).toString();
    		}
    		
    		result = new StringBuilder().append(result).append(")").toString();
    		return result;
    	} catch (Exception ex) {
    		return "";
		} 
    }
}
