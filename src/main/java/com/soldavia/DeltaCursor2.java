/*
 * Measures the gap between two chart points and draws it as a line plus a text label. The four
 * coordinate fields hold start and end in data units. draw converts them to pixels through the
 * inherited plot model, anchors an ArrowDrawable at the start, and labels the end with time and
 * value deltas whose units follow the panel's series type. Each draw call adds new annotations to
 * the chart's XYPlot.
 */
package com.soldavia;

import com.brivelio.ui.PlotModel;
import com.brivelio.ui.SeriesType;
import com.brivelio.ui.ZoomChartPanel;
import com.torvinor.trace.DataPoint;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;

import javax.swing.UIManager;

import org.jfree.chart.annotations.XYDrawableAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.TextAnchor;

public class DeltaCursor2 extends PlotCursor {
    /**
     * Start and end coordinates in data units; the label prints x differences as ms, so x is
     * expected in milliseconds.
     */
    double startX;
    double endX;
    double startY;
    double endY;
    String label;

    public DeltaCursor2(PlotModel model, String label) {
        super(model);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getStartX() {
        return startX;
    }

    public void setStartX(double startX) {
        this.startX = startX;
    }

    public double getEndX() {
        return endX;
    }

    public void setEndX(double endX) {
        this.endX = endX;
    }

    public double getStartY() {
        return startY;
    }

    public void setStartY(double startY) {
        this.startY = startY;
    }

    public double getEndY() {
        return endY;
    }

    public void setEndY(double endY) {
        this.endY = endY;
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
        // Only x is compared, inclusively, against either end, so any point on the start or end
        // time counts as near whatever its y.
        if (Math.abs(p.getX() - startX) <= tolerance) {
            return true;
        }
        if (Math.abs(p.getX() - endX) <= tolerance) {
            return true;
        }
        return false;
    }

    @Override
    public void draw(org.jfree.chart.ChartPanel chartPanel) {
        // Falls back to the current format unless the panel reports its own type.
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

        // Uses the inherited plot model field (this.plot), not the local XYPlot also named plot,
        // to turn data coordinates into pixels.
        Point2D p1 = this.plot.valueToJava2D(new Point2D.Double(getStartX(), getStartY()), chartPanel);
        // ArrowDrawable below receives (p2, p1), so its start-minus-end vector is p2 - p1 and the
        // line runs from the start point toward the end point.
        Point2D p2 = this.plot.valueToJava2D(new Point2D.Double(getEndX(), getEndY()), chartPanel);
       
        // line from the start point to the end point, drawn relative to the start
        XYDrawableAnnotation arrow = new XYDrawableAnnotation(
            getStartX(), getStartY(),
            0, 0,
            new ArrowDrawable(this, p2, p1)
        );
        
        double lower = plot.getDomainAxis().getRange().getLowerBound();
        // Half a percent of the visible domain width, used as a horizontal gap between the end
        // point and its label; a 0 to 200 ms view gives 1 ms.
        double offset = 0.005 * (plot.getDomainAxis().getRange().getUpperBound() - lower); 
        double lower2 = plot.getRangeAxis().getRange().getLowerBound();
        double upper2 = plot.getRangeAxis().getRange().getUpperBound();
        double offset2 = 0.0;
        // Both deltas are end minus start, so they turn negative when the end lies left of or
        // below the start; startX 1.5 and endX 4.25 print a time delta of 2.7500 ms.
        String text =  String.format(" \u0394t: %.4f ms / \u0394I: %.4f mA ", (getEndX() - getStartX()), (getEndY() - getStartY()));
        if (seriesType == SeriesType.Voltage) {
            text =  String.format(" \u0394t: %.4f ms / \u0394V: %.4f V ", (getEndX() - getStartX()), (getEndY() - getStartY()));
        }
        else if (seriesType == SeriesType.Digital) {
            text =  String.format(" \u0394t: %.4f ms / \u0394: %.4f ", (getEndX() - getStartX()), (getEndY() - getStartY()));
        }
        
        XYTextAnnotation textAnnotation = new XYTextAnnotation(text, getEndX(), getEndY() + offset2);
        double range = domainAxis.getRange().getUpperBound() - domainAxis.getRange().getLowerBound();
        // Fractional position of the end point in the visible domain: with a 0 to 100 view and
        // endX 15 the ratio is 0.15, so the label sits right of the point, anchored bottom-left;
        // otherwise it sits left, anchored bottom-right.
        double ratio = (textAnnotation.getX() - domainAxis.getRange().getLowerBound()) / range;
        if (ratio < 0.2) {
            textAnnotation.setX(getEndX() + offset);
            textAnnotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
        }
        else {
            textAnnotation.setX(getEndX() - offset);
            textAnnotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
        }
        // Requires the look and feel to define a "defaultFont" entry; UIManager.getFont returns
        // null otherwise and deriveFont would throw.
        textAnnotation.setFont(UIManager.getFont("defaultFont").deriveFont(Font.BOLD));
        // Black at alpha 128 of 255 gives a half-transparent box, so the trace stays visible under
        // the text.
        textAnnotation.setBackgroundPaint(new Color(Color.BLACK.getRed(), Color.BLACK.getGreen(), Color.BLACK.getBlue(),128));
        textAnnotation.setPaint(Color.WHITE);
        plot.addAnnotation(arrow);
        plot.addAnnotation(textAnnotation);
        
    }

}
