/*
 * Builds the hover text for trace series: the series key, the x in ms, and the y truncated to an
 * int with the per-series offset removed. Exceptions are printed and an empty string is returned.
 */
package com.brivelio.ui;

import java.util.Locale;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

/**
 * Tooltip generator for trace series.
 *
 */
class SeriesTooltipGenerator implements XYToolTipGenerator {

	final PlotModel owner;

	SeriesTooltipGenerator(PlotModel owner) {
		this.owner = owner;
	}

	public String generateToolTip(XYDataset dataset, int series, int item) {
		try {

			String result = null;
			Double x = dataset.getXValue(series, item);
			// The cast truncates toward zero; for example, y = 5.7 in series 2 reads 5, which the
			// offset step turns into 5 − 4 = 1.
			int y = (int)dataset.getYValue(series, item);
			// Only x is null-checked, since y is already a primitive int.
			if (x != null) {
				result = new StringBuilder().append(dataset.getSeriesKey(series)).append(
						": (").toString();
				result = new StringBuilder().append(result)
						.append(String.format(Locale.US, "%.4f ms", x))
						.append(" , ").toString();
				// each series is drawn with an offset of 2 per series index
				result = new StringBuilder().append(result)
						.append(String.format(Locale.US, "%d ", y-2*series)).toString();
			}
			result = new StringBuilder().append(result).append(")")
					.toString();
			return result;
		} catch (Exception ex) {
			// The stack trace is printed before returning an empty string, so failures stay
			// visible in the console.
			ex.printStackTrace();
			return "";
		}
	}
}
