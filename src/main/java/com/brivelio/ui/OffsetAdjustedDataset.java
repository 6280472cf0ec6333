package com.brivelio.ui;

import java.util.HashMap;

import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.XYDataset;

/**
 * Shifts each series' x values by a per-series offset. Y values, keys and counts come straight
 * from the source, and source changes are re-fired to this dataset's listeners.
 */
public class OffsetAdjustedDataset extends AbstractXYDataset implements 
		DatasetChangeListener, XYDataset {

	private static final long serialVersionUID = 1L;

	private XYDataset source;

	/**
	 * Keys are boxed Integer series indexes and values are Double. A series with no entry has
	 * offset 0.
	 */
	private HashMap offsets = new HashMap();

	public OffsetAdjustedDataset(XYDataset source) {
		this.source = source;
		this.source.addChangeListener(this);
	}
	
	public void setSource(XYDataset source) {
		// Unregistering first stops events from the old source. Switching source fires no change
		// event by itself.
		this.source.removeChangeListener(this);
		this.source = null;
		this.source = source;
		this.source.addChangeListener(this);
	}
	
	/**
	 * Counts the series that have an explicit offset, zero ones included.
	 */
	public double getOffsetCount() {
		return offsets.keySet().size();
	}
	
	public double getOffset(int series) {
		if (offsets.keySet().contains(series)) {
			return ((Double)offsets.get(series)).doubleValue();
		} else {
			return 0;
		}
	}
	
	public void setOffset(double offset, int series) {
		offsets.put(series, offset);
		// Every offset change fires an event so that charts redraw.
		fireDatasetChanged();
	}
	
	public void addOffset(double offset, int series) {
		double old = getOffset(series);
		// Offsets accumulate, e.g. setOffset(2.0) followed by addOffset(-0.5) leaves 1.5.
		offsets.put(series, old + offset);
		fireDatasetChanged();
	}
	
	/**
	 * Returns the number of items in a series.
	 * 
	 * @param series
	 *            the series index.
	 * 
	 * @return The number of items in a series.
	 */
	public int getItemCount(int series) {
		return source.getItemCount(series);
	}

	/**
	 * Returns the x-value for an item within a series.
	 * 
	 * @param series
	 *            the series index (zero-based).
	 * @param item
	 *            the item index (zero-based).
	 * 
	 * @return The x-value.
	 */
	public double getXValue(int series, int item) {
		double raw = source.getXValue(series, item);
		// Only x is shifted, e.g. raw 10.0 with offset 1.5 returns 11.5.
		return raw + getOffset(series);
	}
	
	/**
	 * Returns the x-value for an item within a series.
	 * 
	 * @param series
	 *            the series index (zero-based).
	 * @param item
	 *            the item index (zero-based).
	 * 
	 * @return The x-value.
	 */
	public Number getX(int series, int item) {
		return getXValue(series, item);
	}
	
	/**
	 * Returns the y-value for an item within a series.
	 * 
	 * @param series
	 *            the series index (zero-based).
	 * @param item
	 *            the item index (zero-based).
	 * 
	 * @return The y-value.
	 */
	public Number getY(int series, int item) {
		return getYValue(series, item);
	}

	/**
	 * Returns the y-value for an item within a series.
	 * 
	 * @param series
	 *            the series index (zero-based).
	 * @param item
	 *            the item index (zero-based).
	 * 
	 * @return The y-value.
	 */
	public double getYValue(int series, int item) {
		return source.getYValue(series, item);
	}

	/**
	 * Returns the number of series in the dataset.
	 * 
	 * @return The series count.
	 */
	public int getSeriesCount() {
		return source.getSeriesCount();
	}

	/**
	 * Returns the key for a series.
	 * 
	 * @param series
	 *            the series index (in the range <code>0</code> to
	 *            <code>getSeriesCount() - 1</code>).
	 * 
	 * @return The key.
	 */
	public Comparable getSeriesKey(int series) {
		return source.getSeriesKey(series);
	}

	/**
	 * Called when the source dataset changed, relay.
	 */
	public void datasetChanged(DatasetChangeEvent event) {
		fireDatasetChanged();
	}
}
