/*
 * Paints a border as the ring between a component's outer bounds and an inner rectangle shrunk by
 * fixed insets. The ring is filled with a three-stop linear gradient.
 */
package com.brivelio.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Point2D;

import javax.swing.border.Border;

/**
 * Gradient border
 */
public class GradientBorder implements Border {
	
	final PlotModel owner;

    /**
     * The fractions must rise and must be as many as the colors, or LinearGradientPaint throws
     * when the border is painted.
     */
    float[] gradientFractions = new float[]{0.2f, 0.6f, 0.8f};
    Color[] gradientColors = new Color[]{Color.decode("#E9EAEF"), Color.decode("#DBE2E8"), Color.decode("#E3F0F3")};
    private Insets insets;


    public GradientBorder(PlotModel owner, int top, int left, int bottom, int right){
    	this.owner = owner;
    	this.insets = new Insets(top, left, bottom, right);
    }
    
    @Override
    public void paintBorder( Component c, Graphics graphics, int x, int y, int width, int height ){
        Graphics2D g2d = (Graphics2D) graphics;
        // The gradient runs from (0,0) to (90,90) in graphics coordinates, not relative to x and
        // y. With the default no-cycle mode, points past the ends take the first or last color.
        g2d.setPaint(new LinearGradientPaint(new Point2D.Float(0, 0), new Point2D.Float(90, 90), gradientFractions, gradientColors));

        Rectangle outer = new Rectangle(x, y, width, height);
        // For example, a 100×40 border at (0,0) with insets of 2 gives an inner rectangle of
        // (2,2,96,36).
        Rectangle inner = new Rectangle(x + insets.left, y + insets.top, width - insets.left - insets.right, height - insets.top - insets.bottom);
        Area area = new Area(outer);
        // Subtracting the inner area leaves only the frame, so the component's interior is never
        // painted by the border.
        area.subtract(new Area(inner));
        g2d.fill(area);
    }

    @Override
    public Insets getBorderInsets( Component c ){
        // Returns the same Insets object given to the constructor, not a copy.
        return insets;
    }

    @Override
    public boolean isBorderOpaque(){
        // Reports opaque because every pixel of the ring is filled.
        return true;
    }
}
