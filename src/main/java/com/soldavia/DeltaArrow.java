/*
 * Draws a single line for a DeltaCursor from its start point to its end point, both given in
 * Java2D pixel coordinates.
 */
package com.soldavia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.ui.Drawable;

class DeltaArrow implements Drawable {

	final DeltaCursor owner;
	private final Point2D startPoint;
	private final Point2D endPoint;
	
	DeltaArrow(DeltaCursor owner, Point2D startPoint, Point2D endPoint) {
		this.owner = owner;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	public void draw(Graphics2D g2d,Rectangle2D rect) {
		g2d.setPaint(Color.decode("#e14504"));
		// One-pixel stroke; the int casts truncate the offsets toward zero, e.g. a difference of
		// 12.7 by -3.2 draws to (12, -3).
		g2d.setStroke(new BasicStroke(1));
		
		// drawn relative to the annotation anchor at the start point
		g2d.drawLine(
				0,
				0,
				(int) (endPoint.getX() - startPoint.getX()),
				(int) (endPoint.getY() - startPoint.getY()));
	}
}
