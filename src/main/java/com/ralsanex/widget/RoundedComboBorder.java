package com.ralsanex.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

/**
 * Rounded border class for the editor of a {@link CustomComboBox}.
 */
class RoundedComboBorder extends AbstractBorder {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The combo. */
	final CustomComboBox combo;

	/**
	 * Instantiates a new rounded combo border.
	 *
	 * @param combo the combo
	 */
	RoundedComboBorder(CustomComboBox combo) {
		super();
		this.combo = combo;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Works on a copy so the antialiasing hint does not leak to the caller's Graphics, and
		// disposes the copy afterwards.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int radius = 12;

		// Create a rounded rectangle border
		RoundRectangle2D.Float border = new RoundRectangle2D.Float(x, y, width - 1, height - 1, radius, radius);
		Area defaultArea = new Area(border);
		// The combo background is filled first, then the black outline is drawn on top.
		g2.setPaint(combo.self.getBackground());
		g2.fill(defaultArea);
		g2.setPaint(Color.decode("#000000"));
		g2.draw(defaultArea);
		g2.dispose();

	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(7, 1, 7, 1); // Custom border insets
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// Must match the other overload: 7 px top and bottom, 1 px at the sides.
		insets.set(7, 1, 7, 1); // Custom border insets
		return insets;
	}
}
