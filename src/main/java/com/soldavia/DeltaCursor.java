/*
 * Cursor measuring between a start and an end point held in data units. isNear reports a position
 * within reach of either end's x, and draw adds to the chart a line from start to end plus a text
 * box with the x and y differences. Each draw adds new annotations and removes none.
 */
package com.soldavia;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;

import javax.swing.UIManager;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.annotations.XYDrawableAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.TextAnchor;

import com.torvinor.trace.DataPoint;
import com.brivelio.ui.PlotModel;

public class DeltaCursor extends PlotCursor {
	
	String label;
	
	double startX;
	double endX;
	double startY;
	double endY;
	
	public DeltaCursor(PlotModel plot, String label) {
		super(plot);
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
	
	/**
	 * Inclusive test on x only: with startX 2.0, endX 5.0 and delta 0.1, x 4.95 is near and x 3.0
	 * is not.
	 */
	@Override
	public boolean isNear(DataPoint dp,double delta) {
		
		double distStartX = Math.abs(dp.getX() - startX);
		if (distStartX <= delta)
			return true;
		
		double distEndX = Math.abs(dp.getX() - endX);
		if (distEndX <= delta)
			return true;
		
		return false;
	}
	
	@Override
	public void draw(ChartPanel panel) {
		
		XYPlot plot = panel.getChart().getXYPlot();
	    
		ValueAxis xAxis = plot.getDomainAxis();
		ValueAxis yAxis = plot.getRangeAxis();
		
		// DeltaArrow needs pixel positions, so both ends go through the plot's value-to-Java2D
		// conversion.
		Point2D p1 = this.plot.valueToJava2D(new Point2D.Double(this.getStartX(), this.getStartY()),panel);
		Point2D p2 = this.plot.valueToJava2D(new Point2D.Double(this.getEndX(), this.getEndY()),panel);
		
		// Zero display size; DeltaArrow ignores the area it is given and draws from its own
		// origin.
		XYDrawableAnnotation deltaArrow = new XYDrawableAnnotation(getStartX(),getStartY(),0,0,new DeltaArrow(this,p1,p2));
		
		
		// Gap between label and end point: 0.5% of the visible x span, e.g. 0.5 for a 0-100 range.
		double xTextOffset = 0.005 * (plot.getDomainAxis().getRange().getUpperBound() - plot.getDomainAxis().getRange().getLowerBound());
		double yTextOffset = 0.0;
		
		double minY = plot.getRangeAxis().getRange().getLowerBound();
		double maxY = plot.getRangeAxis().getRange().getUpperBound();
		
		// Differences are end minus start, so they are negative when the end lies left of or below
		// the start; this local label shadows the field.
		String label = String.format(" \u0394t: %.4f ms / \u0394C: %.4f uC ", (getEndX()-getStartX()),(getEndY()-getStartY()));
		
		XYTextAnnotation textAnnotation = new XYTextAnnotation(label, getEndX(), getEndY()+yTextOffset);
		
		// keep the label inside the visible area near the left edge
		double axisRange = xAxis.getRange().getUpperBound() - xAxis.getRange().getLowerBound();
		// Example: x range 0-100 and endX 10 give 0.1, below 0.2, so the text starts at 10.5 and
		// runs right; endX 60 gives 0.6, so the text ends at 59.5.
		double xAxisPercentage = (textAnnotation.getX() - xAxis.getRange().getLowerBound()) / axisRange;
		if (xAxisPercentage < 0.2) {
			textAnnotation.setX(getEndX()+xTextOffset);
			textAnnotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
		} else {
			textAnnotation.setX(getEndX()-xTextOffset);
			textAnnotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
		}
		
		textAnnotation.setFont(UIManager.getFont("defaultFont").deriveFont(Font.BOLD));
		textAnnotation.setBackgroundPaint(new Color(Color.BLACK.getRed(),Color.BLACK.getGreen(),Color.BLACK.getBlue()));
		textAnnotation.setPaint(Color.WHITE);
		
		plot.addAnnotation(deltaArrow);
		plot.addAnnotation(textAnnotation);
		
	}
	
}
