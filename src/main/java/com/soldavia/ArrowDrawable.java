/*
 * Paints a one-pixel line in a fixed color for a delta cursor's annotation, starting at the
 * graphics origin and running along a pixel offset.
 */
package com.soldavia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.ui.Drawable;

class ArrowDrawable implements Drawable {
    final DeltaCursor2 cursor;

    private final Point2D end;
    private final Point2D start;

    ArrowDrawable(DeltaCursor2 cursor, Point2D p1, Point2D p2) {
        this.cursor = cursor;
        this.start = p1;
        this.end = p2;
    }

    @Override
    public void draw(Graphics2D gd, Rectangle2D rect) {
        gd.setPaint(Color.decode("#e14504"));
        gd.setStroke(new BasicStroke(1.0f));
        // The far end is start minus end, truncated to int: with start (300,120) and end (200,150)
        // the line runs to (100,-30).
        gd.drawLine(0, 0, (int)(start.getX() - end.getX()), (int)(start.getY() - end.getY()));
    }
    
}
