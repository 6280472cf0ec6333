/*
 * Cursor made of two vertical time markers that measures a trace between them. draw adds both
 * markers with their time labels to the chart, then builds one text box for the primary trace and
 * one for the secondary trace of the panel's series. Each box shows the change in the trace's
 * secondary value, that change times factor, the change divided by the duration, and the peak from
 * maxInRange. handleMouse, when this cursor is the plot's active one, records which marker lies
 * within 1% of the visible x range of the pointer; isFirstGrabbed and isSecondGrabbed expose that
 * state.
 */
package com.soldavia;

import com.ralsanex.widget.Theme;
import com.brivelio.ui.SeriesType;
import com.brivelio.ui.PlotModel;
import com.brivelio.ui.ZoomChartPanel;
import com.torvinor.trace.AbstractCurrentTrace;
import com.torvinor.trace.DataPoint;
import com.v.settings.PlotItem;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.UIManager;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

public class TimeCursor extends PlotCursor {

    String label;

    /**
     * Multiplier applied to the measured secondary-value change for the first figure in each box.
     */
    double factor;
    /**
     * Marker positions in x data units; draw clamps the measured span to the trace's extent but
     * places markers and labels exactly here.
     */
    double firstTime;
    double secondTime;

    /**
     * Which marker handleMouse last matched; both are cleared when this cursor is not active, and
     * a press near neither keeps the previous values.
     */
    boolean grabbedFirst;
    boolean grabbedSecond;

    public TimeCursor(PlotModel plot, String label) {
        super(plot);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    public double getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(double firstTime) {
        this.firstTime = firstTime;
    }

    public double getSecondTime() {
        return secondTime;
    }

    public void setSecondTime(double secondTime) {
        this.secondTime = secondTime;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Inclusive test on x against either marker; y is ignored.
     */
    @Override
    public boolean isNear(DataPoint dp,double delta) {

      double distStartX = Math.abs(dp.getX() - firstTime);
      if (distStartX <= delta)
            return true;

      double distEndX = Math.abs(dp.getX() - secondTime);
      if (distEndX <= delta)
            return true;

	return false;
    }

    public boolean isNearFirst(DataPoint dp,double delta) {
      double distStartX = Math.abs(dp.getX() - firstTime);
      if (distStartX <= delta)
            return true;
      return false;
    }

    public boolean isNearSecond(DataPoint dp,double delta) {
      double distStartX = Math.abs(dp.getX() - secondTime);
      if (distStartX <= delta)
            return true;
      return false;
    }

    @Override
    public void draw(ChartPanel panel) {

	XYPlot plot = panel.getChart().getXYPlot();

	ValueAxis xAxis = plot.getDomainAxis();
	ValueAxis yAxis = plot.getRangeAxis();

	// A plain ChartPanel falls back to Current1, while a ZoomChartPanel supplies its own series
	// and series type.
	PlotItem series = PlotItem.Current1;
	if (panel instanceof ZoomChartPanel){
		series = ((ZoomChartPanel)panel).getSeries();
	}

	SeriesType seriesType = SeriesType.Current1;
	if (panel instanceof ZoomChartPanel){
		seriesType = ((ZoomChartPanel)panel).getSeriesType();
	}

	if (panel instanceof ZoomChartPanel){
		((ZoomChartPanel)panel).getSeriesType();
	}

	Marker firstLine = new ValueMarker(getFirstTime());
	firstLine.setPaint(Color.decode("#e14504"));
	firstLine.setLabelAnchor(RectangleAnchor.TOP_LEFT);
	firstLine.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
	firstLine.setStroke(new BasicStroke(2));
	plot.addDomainMarker(firstLine,Layer.FOREGROUND);

	String label = String.format(" %.4f ms ", getFirstTime());
	// Each label is pinned at the top of the y range at its marker's x; TOP_CENTER hangs it just
	// below that edge, centered on the line.
	final XYTextAnnotation firstLabel = new XYTextAnnotation(label, getFirstTime(), yAxis.getRange().getUpperBound());
	firstLabel.setFont(UIManager.getFont("defaultFont").deriveFont(Font.BOLD));
	firstLabel.setBackgroundPaint(Color.decode("#e14504"));
	firstLabel.setRotationAnchor(TextAnchor.BASELINE_CENTER);
	firstLabel.setTextAnchor(TextAnchor.TOP_CENTER);
	firstLabel.setPaint(Color.WHITE);
	plot.addAnnotation(firstLabel);

	Marker secondLine = new ValueMarker(getSecondTime());
	secondLine.setPaint(Color.decode("#e14504"));
	secondLine.setLabelAnchor(RectangleAnchor.TOP_LEFT);
	secondLine.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
	secondLine.setStroke(new BasicStroke(2));
	plot.addDomainMarker(secondLine,Layer.FOREGROUND);

	label = String.format(" %.4f ms ", getSecondTime());
	final XYTextAnnotation secondLabel = new XYTextAnnotation(label, getSecondTime(), yAxis.getRange().getUpperBound());
	secondLabel.setFont(UIManager.getFont("defaultFont").deriveFont(Font.BOLD));
	secondLabel.setBackgroundPaint(Color.decode("#e14504"));
	secondLabel.setRotationAnchor(TextAnchor.BASELINE_CENTER);
	secondLabel.setTextAnchor(TextAnchor.TOP_CENTER);
	secondLabel.setPaint(Color.WHITE);
	plot.addAnnotation(secondLabel);

	// Ratio of the plot's scale numerator to its denominator, passed to maxInRange for the peak
	// figure.
	final double vf = this.plot.getScaleNumerator() / this.plot.getScaleDenominator();

	AbstractCurrentTrace trace = null;

	// primary trace of the selected series
	if (series == PlotItem.Current1 ||
	    series == PlotItem.Current2)
		trace = this.plot.getTraceSet().getCurrentChannel();
	else if (series == PlotItem.Plot_ch3)
		trace = this.plot.getTraceSet().getCh3Channel();
	else if (series == PlotItem.Plot_ch4)
		trace = this.plot.getTraceSet().getCh4Channel();
	else if (series == PlotItem.Digital)
		trace = this.plot.getTraceSet().getDigitalChannel();
	// At least two samples are needed because the start reads sample index 1, not index 0.
	if (trace.size() > 1) {
		// Clamp the span to where the trace has data: start at the later of sample 1's x and the
		// first marker, end at the earlier of the last time and the second marker. Example: sample
		// 1 at 0.1, last time 8.0, markers at 0 and 10 give 0.1 to 8.0, a duration of 7.9.
		final double startX = Math.max(((DataPoint) trace.getSamples().get(1)).getX(),getFirstTime());
		final double endX = Math.min(trace.getLastTimeValue(),getSecondTime());
		final double duration = endX - startX;
		final double startY = trace.secondaryValueAt(startX);
		final double endY = trace.secondaryValueAt(endX);
		final double deltaY = endY - startY;
		// Example: deltaY 3.0 with factor 2.5 gives 7.5 for the first figure, and with duration
		// 7.9 the third figure is 3.0 / 7.9, about 0.3797.
		final double ocv = deltaY * getFactor();

		// The peak uses the unclamped marker times, unlike the other figures.
		final double iPeak = trace.maxInRange(vf,getFirstTime(),getSecondTime());

		final String coords = String.format(" \u0394E: %.4f uJ - \u0394C: %.4f uC - I\u2090\u1d65: %.4f mA - Ipk: %.4f mA ", ocv, deltaY,deltaY/duration,iPeak);

		// Box sits at the second marker's x, 66% of the way up the y range; the secondary box uses
		// 33%, so the two sit at different heights.
		final XYTextAnnotation text = new XYTextAnnotation(
		coords,
		getSecondTime(),
		yAxis.getRange().getLowerBound() + (yAxis.getRange().getUpperBound() - yAxis.getRange().getLowerBound()) * (0.66));
		text.setFont(UIManager.getFont("defaultFont").deriveFont(Font.BOLD));
		text.setBackgroundPaint(Color.decode(Theme.primaryHex));
		text.setRotationAnchor(TextAnchor.BASELINE_CENTER);

		double axisRange = xAxis.getRange().getUpperBound() - xAxis.getRange().getLowerBound();
		// Anchor by where the box lies across the visible x range: left-anchored in the first 20%
		// so it runs right, right-anchored past 80%, centered otherwise. Example: range 0-50 and x
		// 45 give 0.9, so CENTER_RIGHT.
		double xAxisPercentage = (text.getX() - xAxis.getRange().getLowerBound()) / axisRange;
		if (xAxisPercentage < 0.2) {
			text.setTextAnchor(TextAnchor.CENTER_LEFT);
		} else if (xAxisPercentage > 0.8) {
			text.setTextAnchor(TextAnchor.CENTER_RIGHT);
		} else {
			text.setTextAnchor(TextAnchor.CENTER);
		}

		text.setPaint(Color.WHITE);

		plot.addAnnotation(text);
	}

	// Cleared before the secondary lookup, which then repeats the same measurement with its own
	// background and height.
	trace = null;

	// secondary trace of the selected series
	if (series == PlotItem.Current1 ||
	    series == PlotItem.Current2)
		trace = this.plot.getTraceSet().getSecondaryCurrentChannel();
	else if (series == PlotItem.Plot_ch3)
		trace = this.plot.getTraceSet().getSecondaryCh3Channel();
	else if (series == PlotItem.Plot_ch4)
		trace = this.plot.getTraceSet().getSecondaryCh4Channel();
	else if (series == PlotItem.Digital)
		trace = this.plot.getTraceSet().getSecondaryDigitalChannel();

	if (trace.size() > 1) {
		final double startX = Math.max(((DataPoint) trace.getSamples().get(1)).getX(),getFirstTime());
		final double endX = Math.min(trace.getLastTimeValue(),getSecondTime());
		final double duration = endX - startX;
		final double startY = trace.secondaryValueAt(startX);
		final double endY = trace.secondaryValueAt(endX);
		final double deltaY = endY - startY;
		final double ocv = deltaY * getFactor();

		final double iPeak = trace.maxInRange(vf,getFirstTime(),getSecondTime());

		final String coords = String.format(" \u0394E: %.4f uJ - \u0394C: %.4f uC - I\u2090\u1d65: %.4f mA - Ipk: %.4f mA ", ocv, deltaY,deltaY/duration,iPeak);

		final XYTextAnnotation text = new XYTextAnnotation(
		coords,
		getSecondTime(),
		yAxis.getRange().getLowerBound() + (yAxis.getRange().getUpperBound() - yAxis.getRange().getLowerBound()) * (0.33));
		text.setFont(UIManager.getFont("defaultFont").deriveFont(Font.BOLD));
		text.setBackgroundPaint(Color.decode(Theme.pinkHex));
		text.setRotationAnchor(TextAnchor.BASELINE_CENTER);

		double axisRange = xAxis.getRange().getUpperBound() - xAxis.getRange().getLowerBound();
		double xAxisPercentage = (text.getX() - xAxis.getRange().getLowerBound()) / axisRange;
		if (xAxisPercentage < 0.2) {
			text.setTextAnchor(TextAnchor.CENTER_LEFT);
		} else if (xAxisPercentage > 0.8) {
			text.setTextAnchor(TextAnchor.CENTER_RIGHT);
		} else {
			text.setTextAnchor(TextAnchor.CENTER);
		}

		text.setPaint(Color.WHITE);
		plot.addAnnotation(text);
	}

    }

    @Override
    public void handleMouse(ChartPanel panel, MouseEvent e) {
	// Only the active cursor can grab a marker; any other cursor has both grab flags cleared.
	if (this.plot.getActiveCursor() == this) {
		// Converts the pointer from screen to Java2D and then to data coordinates, so it can be
		// compared with the marker times.
		Point2D p = panel.translateScreenToJava2D(e.getPoint());
		Point2D mousePoint = this.plot.java2DToValue(p,panel);
		XYPlot plot = (XYPlot) panel.getChart().getPlot();
		double range = plot.getDomainAxis().getRange().getUpperBound() - plot.getDomainAxis().getRange().getLowerBound();
		// Grab tolerance is 1% of the visible x span, e.g. 0.2 when 0-20 is shown.
		double delta = range*0.01;
		// The first marker is tested first, so when both are within reach the first one is
		// grabbed.
		if (isNearFirst(new DataPoint(mousePoint.getX(),mousePoint.getY(),0),delta)) {
			grabbedFirst = true;
			grabbedSecond = false;
		} else if (isNearSecond(new DataPoint(mousePoint.getX(),mousePoint.getY(),0),delta)) {
			grabbedFirst = false;
			grabbedSecond = true;
		}
	} else {
		grabbedFirst = false;
		grabbedSecond = false;
	}
    }

    public boolean isFirstGrabbed() {
	return grabbedFirst;
    }

    public boolean isSecondGrabbed() {
	return grabbedSecond;
    }

}
