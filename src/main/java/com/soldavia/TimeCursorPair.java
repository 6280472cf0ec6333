/*
 * Provides a pair of vertical time cursors that measure an interval on the chart. draw paints a
 * line and a time label for each cursor. It then picks a primary and a secondary trace channel
 * from the panel's plot item. For each non-empty channel it prints either the value difference
 * between the two times or, for voltage series, the average and peak over the interval. While this
 * pair is the plot model's active cursor, handleMouse records which line the pointer is over,
 * exposed through isHover1 and isHover2.
 */
package com.soldavia;

import com.brivelio.ui.SeriesType;
import com.brivelio.ui.PlotModel;
import com.brivelio.ui.ZoomChartPanel;
import com.torvinor.trace.AbstractCurrentTrace;
import com.torvinor.trace.DataPoint;
import com.ralsanex.widget.Theme;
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

public class TimeCursorPair extends PlotCursor {
    /**
     * Cursor positions in time-axis data units; labels print them as ms. Nothing keeps time1 below
     * time2.
     */
    double time1;
    double time2;
    String label;
    /**
     * Hover flags written only by handleMouse; a hit sets one true and the other false.
     */
    boolean hover1;
    boolean hover2;

    public TimeCursorPair(PlotModel model, String label) {
        super(model);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getTime1() {
        return time1;
    }

    public void setTime1(double time1) {
        this.time1 = time1;
    }

    public double getTime2() {
        return time2;
    }

    public void setTime2(double time2) {
        this.time2 = time2;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    @Override
    public boolean isNear(DataPoint p, double tolerance) {
        // Inclusive x-only test against either line; y is ignored.
        if (Math.abs(p.getX() - time1) <= tolerance) {
            return true;
        }
        if (Math.abs(p.getX() - time2) <= tolerance) {
            return true;
        }
        return false;
    }
    
    /**
     * Per-line hit tests used by handleMouse to tell which of the two lines the pointer is on.
     */
    public boolean hitTime1(DataPoint p, double tolerance) {
        if (Math.abs(p.getX() - time1) <= tolerance) {
            return true;
        }
        return false;
    }
    
    public boolean hitTime2(DataPoint p, double tolerance) {
        if (Math.abs(p.getX() - time2) <= tolerance) {
            return true;
        }
        return false;
    }
    

    @Override
    public void draw(ChartPanel chartPanel) {
        // The plot item picks which trace channels are read, and the series type read below picks
        // the label format. Both default to current for panels that are not a ZoomChartPanel.
        PlotItem item = PlotItem.Current1;
        if (chartPanel instanceof ZoomChartPanel) {
            ZoomChartPanel zoomPanel = (ZoomChartPanel)chartPanel;
            item = zoomPanel.getSeries();
        }
        SeriesType seriesType = SeriesType.Current1; 
        if (chartPanel instanceof ZoomChartPanel) {
            ZoomChartPanel zoomChart = (ZoomChartPanel)chartPanel;
            seriesType = zoomChart.getSeriesType();
        }
        if (chartPanel instanceof ZoomChartPanel) {
            ZoomChartPanel zoomChart = (ZoomChartPanel)chartPanel;
            seriesType = zoomChart.getSeriesType();
        }
        
        
        XYPlot plot = chartPanel.getChart().getXYPlot();
        ValueAxis domainAxis = plot.getDomainAxis();
        ValueAxis rangeAxis = plot.getRangeAxis();
        

        Marker vm1 = new ValueMarker(getTime1()); 
        vm1.setPaint(Color.decode("#e14504"));
        vm1.setLabelAnchor(RectangleAnchor.TOP_LEFT);
        vm1.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
        
        vm1.setStroke(new BasicStroke(2.0f));
        plot.addDomainMarker(vm1, Layer.FOREGROUND);
        
        String str1 =  String.format(" %.4f ms ", getTime1());
        // Placed at the range axis's upper bound with TOP_CENTER, so the time label hangs just
        // below the top edge, centred on its line.
        XYTextAnnotation timeAnnotation1 = new XYTextAnnotation(str1, getTime1(), rangeAxis.getRange().getUpperBound());
        timeAnnotation1.setFont(UIManager.getFont("defaultFont").deriveFont(Font.BOLD));
        timeAnnotation1.setBackgroundPaint(Color.decode("#e14504"));
        timeAnnotation1.setRotationAnchor(TextAnchor.BASELINE_CENTER);
        timeAnnotation1.setTextAnchor(TextAnchor.TOP_CENTER);
        timeAnnotation1.setPaint(Color.WHITE);
        plot.addAnnotation(timeAnnotation1);
        
        
        // The second line is styled exactly like the first, in the same color as the delta-cursor
        // arrow.
        Marker vm2 = new ValueMarker(getTime2()); 
        vm2.setPaint(Color.decode("#e14504"));
        vm2.setLabelAnchor(RectangleAnchor.TOP_LEFT);
        vm2.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
        
        vm2.setStroke(new BasicStroke(2.0f));
        plot.addDomainMarker(vm2, Layer.FOREGROUND);
        
        String str2 =  String.format(" %.4f ms ", getTime2());
        XYTextAnnotation timeAnnotation2 = new XYTextAnnotation(str2, getTime2(), rangeAxis.getRange().getUpperBound());
        timeAnnotation2.setFont(UIManager.getFont("defaultFont").deriveFont(Font.BOLD));
        timeAnnotation2.setBackgroundPaint(Color.decode("#e14504"));
        timeAnnotation2.setRotationAnchor(TextAnchor.BASELINE_CENTER);
        timeAnnotation2.setTextAnchor(TextAnchor.TOP_CENTER);
        timeAnnotation2.setPaint(Color.WHITE);
        plot.addAnnotation(timeAnnotation2);
        
        AbstractCurrentTrace trace = null;
        // Current1 and Current2 both read the same primary current channel; any other item leaves
        // trace null and skips the primary label.
        if (item == PlotItem.Current1 || item == PlotItem.Current2) {
            trace = this.plot.getTraceSet().getCurrentChannel();
        }
        else if (item == PlotItem.Plot_ch3) {
            trace = this.plot.getTraceSet().getCh3Channel();
        }
        else if (item == PlotItem.Plot_ch4) {
            trace = this.plot.getTraceSet().getCh4Channel();
        }
        else if (item == PlotItem.Digital) {
            trace = this.plot.getTraceSet().getDigitalChannel();
        }
        // An empty or absent channel produces no label.
        if (trace != null && trace.size() > 0) {
            double current1 = trace.valueAt(getTime2());
            double current2 = trace.valueAt(getTime1());
            // The difference is the value at time2 minus the value at time1; 12.5 at time2 and
            // 10.0 at time1 print 2.5000 mA.
            double current = current1 - current2;
            String str =  String.format(" \u0394I: %.4f mA ", current);
            if (seriesType == SeriesType.Voltage) {
                // The ratio of the model's scale numerator to its denominator, passed with both
                // times to the range average and maximum in place of the delta.
                double sampleTime = this.plot.getScaleNumerator()/this.plot.getScaleDenominator();
                double vavg = trace.averageInRange(sampleTime, getTime1(), getTime2());
                double vpeak = trace.maxInRange(sampleTime, getTime1(), getTime2());
                str =  String.format("V\u2090\u1d65: %.4f V - Vpk: %.4f V", vavg, vpeak);
            }  else if (seriesType == SeriesType.Digital) {
                double current3 = trace.valueAt(getTime2());
                double current4 = trace.valueAt(getTime1());
                current = current3 - current4;
                str =  String.format(" \u0394: %.4f ", current);
            }
            // The primary label sits at time2, two-thirds up the visible value range; a -10 to 50
            // range puts it at -10 + 60 * 0.66 = 29.6.
            XYTextAnnotation timeAnnotation3 = new XYTextAnnotation(str, getTime2(), rangeAxis.getRange().getLowerBound() + (rangeAxis.getRange().getUpperBound() - rangeAxis.getRange().getLowerBound()) * 0.66);
            timeAnnotation3.setFont(UIManager.getFont("defaultFont").deriveFont(Font.BOLD));
            // The Theme primary background tells the primary channel's label apart from the
            // secondary's pinkHex one.
            timeAnnotation3.setBackgroundPaint(Color.decode(Theme.primaryHex));
            timeAnnotation3.setRotationAnchor(TextAnchor.BASELINE_CENTER);
            double range = domainAxis.getRange().getUpperBound() - domainAxis.getRange().getLowerBound();
            // The horizontal anchor follows time2's place in the visible domain: below 20% the
            // text starts at the line, above 80% it ends there, otherwise it is centred. time2 45
            // in a 0 to 50 view gives 0.9 and CENTER_RIGHT.
            double ratio = (timeAnnotation3.getX() - domainAxis.getRange().getLowerBound()) / range;
            if (ratio < 0.2) {
                timeAnnotation3.setTextAnchor(TextAnchor.CENTER_LEFT);
            }
            else if (ratio > 0.8){
                timeAnnotation3.setTextAnchor(TextAnchor.CENTER_RIGHT);
            }
            else {
               timeAnnotation3.setTextAnchor(TextAnchor.CENTER); 
            }
            timeAnnotation3.setPaint(Color.WHITE);
            plot.addAnnotation(timeAnnotation3);
        }
        
        // Secondary channels use the same item mapping and the same formatting, at one-third
        // height instead of two-thirds.
        AbstractCurrentTrace trace2 = null;
        if (item == PlotItem.Current1 || item == PlotItem.Current2) {
            trace2 = this.plot.getTraceSet().getSecondaryCurrentChannel();
        }
        else if (item == PlotItem.Plot_ch3) {
            trace2 = this.plot.getTraceSet().getSecondaryCh3Channel();
        }
        else if (item == PlotItem.Plot_ch4) {
            trace2 = this.plot.getTraceSet().getSecondaryCh4Channel();
        }
        else if (item == PlotItem.Digital) {
            trace2 = this.plot.getTraceSet().getSecondaryDigitalChannel();
        }
        if (trace2 != null && trace2.size() > 0) {
            double current12 = trace2.valueAt(getTime2());
            double current22 = trace2.valueAt(getTime1());
            double current2 = current12 - current22;
            String str =  String.format(" \u0394I: %.4f mA ", current2);
            if (seriesType == SeriesType.Voltage) {
                double sampleTime = this.plot.getScaleNumerator()/this.plot.getScaleDenominator();
                double vavg = trace2.averageInRange(sampleTime, getTime1(), getTime2());
                double vpeak = trace2.maxInRange(sampleTime, getTime1(), getTime2());
                str =  String.format("V\u2090\u1d65: %.4f V - Vpk: %.4f V", vavg, vpeak);
            }
            else if (seriesType == SeriesType.Digital) {
                current12 = trace2.valueAt(getTime2());
                current22 = trace2.valueAt(getTime1());
                current2 = current12 - current22;
                str =  String.format(" \u0394: %.4f ", current2);
            }
            // One-third up: with the -10 to 50 range the secondary label sits at 9.8, below the
            // primary one.
            XYTextAnnotation timeAnnotation4 = new XYTextAnnotation(str, getTime2(), rangeAxis.getRange().getLowerBound() + (rangeAxis.getRange().getUpperBound() - rangeAxis.getRange().getLowerBound()) * 0.33);
            timeAnnotation4.setFont(UIManager.getFont("defaultFont").deriveFont(Font.BOLD));
            timeAnnotation4.setBackgroundPaint(Color.decode(Theme.pinkHex));
            timeAnnotation4.setRotationAnchor(TextAnchor.BASELINE_CENTER);
            double range = domainAxis.getRange().getUpperBound() - domainAxis.getRange().getLowerBound();
            double ratio = (timeAnnotation4.getX() - domainAxis.getRange().getLowerBound()) / range;
            if (ratio < 0.2) {
                timeAnnotation4.setTextAnchor(TextAnchor.CENTER_LEFT);
            }
            else if (ratio > 0.8){
                timeAnnotation4.setTextAnchor(TextAnchor.CENTER_RIGHT);
            }
            else {
                timeAnnotation4.setTextAnchor(TextAnchor.CENTER); 
            }
            timeAnnotation4.setPaint(Color.WHITE);
            plot.addAnnotation(timeAnnotation4);
        }
        
    }

    public boolean isHover1() {
        return hover1;
    }

    public boolean isHover2() {
        return hover2;
    }

    @Override
    public void handleMouse(ChartPanel panel, MouseEvent e) {
        // Only the active cursor tracks hover; for any other cursor both flags are cleared.
        if (plot.getActiveCursor() == this) {
            // The screen point goes to Java2D space on the panel, then to data units through the
            // plot model, so the hit tests compare in time units.
            Point2D p = panel.translateScreenToJava2D(e.getPoint());
            Point2D pData = this.plot.java2DToValue(p, panel);
            XYPlot xyPlot = (XYPlot)panel.getChart().getPlot();
            DataPoint pnt = new DataPoint(pData.getX(), pData.getY(), 0.0);
            double lower = xyPlot.getDomainAxis().getRange().getLowerBound();
            // Tolerance is 1% of the visible domain width; a 0 to 200 ms view gives 2 ms, so it
            // shrinks as the view narrows.
            double tolerance = 0.01 * (xyPlot.getDomainAxis().getRange().getUpperBound() - lower); 
            // time1 is tested first, so when both lines lie within tolerance the first line wins;
            // if neither is hit, the flags keep their previous values.
            if (hitTime1(pnt, tolerance)) {
                hover1 = true;
                hover2 = false;
            }
            else if (hitTime2(pnt, tolerance)) {
                hover1 = false;
                hover2 = true;
            }
        }
        else {
            hover1 = false;
            hover2 = false;
        } 
    }
    
}
