/*
 * Marks a span of the time axis as a shaded, labelled band between start and end. The region
 * starts hidden, and isNear reports a hit only close to one of its two edges. draw adds a new
 * background domain marker on each call, with a thicker outline when this region is the plot
 * model's active cursor.
 */
package com.soldavia;

import com.brivelio.ui.PlotModel;
import com.torvinor.trace.DataPoint;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.Layer;
import org.jfree.ui.LengthAdjustmentType;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

public class IntervalRegion extends PlotCursor {
    /**
     * This default is always replaced by the constructor's label argument.
     */
    String label = "Test";
    double start;
    double end;
    Color color = Color.GRAY;
    public IntervalRegion(PlotModel model, String label, double start, double end) {
        super(model);
        this.label = label;
        this.start = start;
        this.end = end;
        
        // New regions stay hidden until setVisible(true) is called.
        this.visible = false;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getStart() {
        return start;
    }

    public void setStart(double start) {
        this.start = start;
    }

    public double getEnd() {
        return end;
    }

    public void setEnd(double end) {
        this.end = end;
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
        // Only the edges count: with start 10, end 20 and tolerance 0.5, x 15 is not near but x
        // 19.6 is.
        if (Math.abs(p.getX() - start) <= tolerance) {
            return true;
        }
        if (Math.abs(p.getX() - end) <= tolerance) {
            return true;
        }
        return false;
    }

    @Override
    public void draw(ChartPanel chartPanel) {
        XYPlot plot = chartPanel.getChart().getXYPlot();
        ValueAxis domainAxis = plot.getDomainAxis();
        ValueAxis rangeAxis = plot.getRangeAxis();
        
        double start1 = getStart();
        double end1 = getEnd();
        IntervalMarker marker = new IntervalMarker(start1, end1); 
        marker.setLabelOffsetType(LengthAdjustmentType.EXPAND);
        // The color field fills the band; the label text stays white whatever this color is.
        marker.setPaint(this.getColor());
        
        // Set label
        marker.setLabel(label);
        
        // Set label font and color
        marker.setLabelFont(new Font("Arial", Font.BOLD, 12));
        marker.setLabelPaint(Color.WHITE);
                
        marker.setLabelAnchor(RectangleAnchor.TOP);
        marker.setLabelTextAnchor(TextAnchor.TOP_CENTER);

        // An identity comparison with the model's active cursor selects outline width 4 instead of
        // 2.
        if (this == this.plot.getActiveCursor()) {
            marker.setOutlineStroke(new BasicStroke(4.0f));
        }
        else {
            marker.setOutlineStroke(new BasicStroke(2.0f));
        }
        // The background layer draws the band behind the data series, so the traces stay readable
        // over it.
        plot.addDomainMarker(marker, Layer.BACKGROUND);
    }
    
}
