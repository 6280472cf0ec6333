/*
 * Inline text view that lets a line break at any character, not only at whitespace.
 */
package com.log.console;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.InlineView;

class WrappableInlineView extends InlineView {
	final ConsoleViewFactory factory;

	WrappableInlineView(ConsoleViewFactory consoleViewFactory, Element elem) {
		super(elem);
		this.factory = consoleViewFactory;
	}

	@Override
	public int getBreakWeight(int axis, float pos, float len) {
		// Every position reports a good break, so the paragraph may split this run anywhere, even
		// inside a long word.
		return GoodBreakWeight;
	}

	@Override
	public View breakView(int axis, int p, float pos, float len) {
		if (axis == View.X_AXIS) {
			checkPainter();
			int p0 = getStartOffset();
			// p1 is the furthest offset from p whose text fits in len pixels starting at pos; only
			// the X axis is ever split.
			int p1 = getGlyphPainter().getBoundedPosition(this, p, pos, len);

			// The whole view fits, so it is returned unbroken
			if (p == p0 && p1 == getEndOffset())
				return this;
			return createFragment(p, p1);
		}
		return this;
	}
}
