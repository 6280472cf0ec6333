/*
 * Draws one labelled vertical line at a stored time, with the marker's own text on a box at the
 * top of the plot. The line is thicker while this marker is the plot model's active cursor. isNear
 * tests only the x coordinate, and each draw adds a new domain marker and annotation.
 */
package com.soldavia;

import com.brivelio.ui.PlotModel;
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

public class TimeMarker extends PlotCursor {
    double time = 0;
    String label = "Test";
    /**
     * Used only as the label's background; the line itself always uses a fixed color set in draw.
     */
    Color color = Color.decode("#86ac1c");
    
    public TimeMarker(PlotModel model, String label, double time) {
        super(model);
        this.label = label;
        this.time = time;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
    
    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    public void setColor(Color col) {
        this.color = col;
    }
    
    public Color getColor() {
        return this.color;
    }
    
    @Override
    public boolean isNear(DataPoint p, double tolerance) {
        // Inclusive x-only check; tolerance is in time-axis units.
        if (Math.abs(p.getX() - time) <= tolerance) {
            return true;
        }
        return false;
    }

    @Override
    public void draw(ChartPanel chartPanel) {
        XYPlot plot = chartPanel.getChart().getXYPlot();
        ValueAxis domainAxis = plot.getDomainAxis();
        ValueAxis rangeAxis = plot.getRangeAxis();
        
        double value = getTime();
        
        Marker vm = new ValueMarker(value); 
        vm.setPaint(Color.decode("#86ac1c"));
        vm.setLabelAnchor(RectangleAnchor.TOP_LEFT);
        vm.setLabelTextAnchor(TextAnchor.TOP_RIGHT);

        // An identity check against the model's active cursor doubles the line width from 2 to 4.
        if (this == this.plot.getActiveCursor()) {
            vm.setStroke(new BasicStroke(4.0f));
        }
        else {
            vm.setStroke(new BasicStroke(2.0f));
        }
        // The foreground layer keeps the line visible over the data series.
        plot.addDomainMarker(vm, Layer.FOREGROUND);
        
        String str = getLabel();
        // Anchored at the range axis's upper bound with TOP_CENTER, so the label hangs below the
        // top edge, centred on the line.
        XYTextAnnotation levelAnnotation = new XYTextAnnotation(str, getTime(), rangeAxis.getRange().getUpperBound());
        // The label text also serves as the annotation's tooltip.
        levelAnnotation.setToolTipText(str);
        levelAnnotation.setFont(UIManager.getFont("defaultFont").deriveFont(Font.BOLD));
        levelAnnotation.setBackgroundPaint(color);
        levelAnnotation.setRotationAnchor(TextAnchor.BASELINE_CENTER);
        levelAnnotation.setTextAnchor(TextAnchor.TOP_CENTER);
        levelAnnotation.setPaint(Color.WHITE);
        plot.addAnnotation(levelAnnotation);

    }
    
}
