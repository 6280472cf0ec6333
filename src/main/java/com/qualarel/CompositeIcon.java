// Icon made of several icons laid out along an axis (X: side by side, Y: stacked, Z: painted over each other).
package com.qualarel;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class CompositeIcon implements Icon {

	private final Axis axis;
	private final int gap;
	private final float alignmentX;
	private final float alignmentY;
	private final Icon[] icons;

	/**
	 * gap is the space in pixels between neighbouring icons; the alignments (0.0 to 1.0) place
	 * each icon across the axis, e.g. alignmentY 0.5 centres icons vertically on the X axis.
	 */
	public CompositeIcon(Axis axis, int gap, float alignmentX, float alignmentY, Icon[] icons) {
		this.axis = axis;
		this.gap = gap;
		this.alignmentX = alignmentX;
		this.alignmentY = alignmentY;
		this.icons = icons;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		int width = getIconWidth();
		int height = getIconHeight();
		int offset = 0;
		for (Icon icon : icons) {
			int ix = x + (int) ((width - icon.getIconWidth()) * alignmentX);
			int iy = y + (int) ((height - icon.getIconHeight()) * alignmentY);
			if (axis == Axis.X_AXIS) {
				ix = x + offset;
				offset += icon.getIconWidth() + gap;
			} else if (axis == Axis.Y_AXIS) {
				iy = y + offset;
				offset += icon.getIconHeight() + gap;
			}
			icon.paintIcon(c, g, ix, iy);
		}
	}

	@Override
	public int getIconWidth() {
		int width = 0;
		for (Icon icon : icons) {
			width = (axis == Axis.X_AXIS) ? width + icon.getIconWidth() : Math.max(width, icon.getIconWidth());
		}
		if (axis == Axis.X_AXIS && icons.length > 1) {
			width += gap * (icons.length - 1);
		}
		return width;
	}

	@Override
	public int getIconHeight() {
		int height = 0;
		for (Icon icon : icons) {
			height = (axis == Axis.Y_AXIS) ? height + icon.getIconHeight() : Math.max(height, icon.getIconHeight());
		}
		if (axis == Axis.Y_AXIS && icons.length > 1) {
			height += gap * (icons.length - 1);
		}
		return height;
	}
}
