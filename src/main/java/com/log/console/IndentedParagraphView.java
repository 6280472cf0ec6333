/*
 * Paragraph view for the console that can stretch to any width and paints the first line of a
 * hanging indent itself. ConsolePanel sets a -62 first-line indent with a 62 left indent, so each
 * entry's first line starts 62 pixels left of its wrapped lines.
 */
package com.log.console;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.SizeRequirements;
import javax.swing.text.Element;
import javax.swing.text.ParagraphView;

class IndentedParagraphView extends ParagraphView {
	final ConsoleViewFactory factory;

	IndentedParagraphView(ConsoleViewFactory consoleViewFactory, Element elem) {
		super(elem);
		this.factory = consoleViewFactory;
	}

	private float tabBase;

	@Override
	protected SizeRequirements calculateMinorAxisRequirements(int axis, SizeRequirements r) {
		// Minimum and preferred widths come from the laid-out child pool, with preferred never
		// below minimum. The maximum is unbounded, so the paragraph fills whatever width it is
		// given.
		if (r == null)
			r = new SizeRequirements();
		float pref = layoutPool.getPreferredSpan(axis);
		float min = layoutPool.getMinimumSpan(axis);
		r.minimum = (int) min;
		r.preferred = Math.max(r.minimum, (int) pref);
		r.maximum = Integer.MAX_VALUE;
		r.alignment = 0.5f;
		return r;
	}

	@Override
	protected float getTabBase() {
		return tabBase;
	}

	private boolean suppressFirstLine = true;

	@Override
	protected void paintChild(Graphics g, Rectangle r, int n) {
		// Child 0 is skipped only while the flag is false. Paint clears the flag after drawing the
		// shifted first line, so super.paint does not draw that line again.
		if (n == 0 && !suppressFirstLine)
			return;
		super.paintChild(g, r, n);
	}

	@Override
	public void paint(Graphics g, Shape a) {
		Rectangle alloc = (a instanceof Rectangle) ? (Rectangle) a : a.getBounds();
		tabBase = alloc.x + getLeftInset();

		if (firstLineIndent < 0) {
			Shape s = getChildAllocation(0, a);
			if ((s != null) && s.intersects(alloc)) {
				int x = alloc.x + getLeftInset() + firstLineIndent;
				int y = alloc.y + getTopInset();

				Rectangle clip = g.getClipBounds();
				Rectangle ba = new Rectangle();
				ba.x = x + getOffset(X_AXIS, 0);
				ba.y = y + getOffset(Y_AXIS, 0);
				// The box is widened by the indent and starts that far to the left, e.g. span plus
				// 62 for -62, so a repaint limited to the hanging margin still hits it. The next
				// step moves the box back before the line is painted.
				ba.width = getSpan(X_AXIS, 0) - firstLineIndent;
				ba.height = getSpan(Y_AXIS, 0);

				if (ba.intersects(clip)) {
					ba.x -= firstLineIndent;
					// paint the first line shifted by the negative indent,
					// then keep the regular paint pass from painting it again
					suppressFirstLine = true;
					paintChild(g, ba, 0);
					suppressFirstLine = false;
				}
			}
		}
		super.paint(g, a);
	}
}
