/*
 * Shows a horizontal level on the value axis: a line at the stored value plus a value label at the
 * right edge of the visible time range, with units chosen from the panel's series type. isNear
 * compares only the y coordinate, and each draw call adds a new range marker and annotation to the
 * chart's XYPlot.
 */
package com.soldavia;

import com.brivelio.ui.PlotModel;
import com.brivelio.ui.SeriesType;
import com.brivelio.ui.ZoomChartPanel;
import com.torvinor.trace.DataPoint;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;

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

public class LevelCursor extends PlotCursor {
    String label;
    double value;

    public LevelCursor(PlotModel model, String label, double value) {
        super(model);
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
    
    @Override
    public boolean isNear(DataPoint p, double tolerance) {
        // Tolerance is in value-axis units and the check is inclusive; x is ignored, so any point
        // at this level matches.
        if (Math.abs(p.getY() - value) <= tolerance) {
            return true;
        }
        return false;
    }

    @Override
    public void draw(ChartPanel chartPanel) {
        // Falls back to current units unless the panel reports its own type.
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

        // Added as a range marker, the value becomes a horizontal line across the whole plot.
        Marker vm = new ValueMarker(getValue()); 
        vm.setPaint(Color.decode("#86ac1c"));
        vm.setLabelAnchor(RectangleAnchor.TOP_LEFT);
        vm.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
        
        vm.setStroke(new BasicStroke(2.0f));
        plot.addRangeMarker(vm, Layer.FOREGROUND);
        
        // Series types other than the three checked below keep this mA text.
        String str =  String.format(" %.4f mA ", getValue());
        if (seriesType == SeriesType.Current1) {
            str =  String.format(" %.4f mA ", getValue());
        }
        else if (seriesType == SeriesType.Voltage) {
            str =  String.format(" %.4f V ", getValue());
        }
        else if (seriesType == SeriesType.Digital) {
            // Digital uses plain %f, giving six decimals rather than the four used for current and
            // voltage.
            str =  String.format(" %f ", getValue());
        }
        
        // x is the domain's upper bound; with the CENTER_RIGHT text anchor the label ends at the
        // right edge and is centred vertically on the line.
        XYTextAnnotation levelAnnotation = new XYTextAnnotation(str, domainAxis.getRange().getUpperBound(), getValue());
        // Same "defaultFont" lookup as the other cursors; if UIManager has no such entry, getFont
        // returns null.
        levelAnnotation.setFont(UIManager.getFont("defaultFont").deriveFont(Font.BOLD));
        levelAnnotation.setBackgroundPaint(Color.decode("#86ac1c"));
        levelAnnotation.setRotationAnchor(TextAnchor.TOP_CENTER);
        levelAnnotation.setTextAnchor(TextAnchor.CENTER_RIGHT);
        levelAnnotation.setPaint(Color.white);
        plot.addAnnotation(levelAnnotation);
        
    }
}
