package com.melnonex;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * Green block caret drawn in XOR mode, sized from the character under the dot.
 */
public class BlinkingCaret extends DefaultCaret {
	private static final long serialVersionUID = 1L;

	@Override
	protected synchronized void damage(Rectangle r) {
		if (r == null) {
			return;
		}
		x = r.x;
		y = r.y;
		height = r.height;

		if (width <= 0) {
			JTextComponent component = getComponent();
			width = component.getWidth();
		}

		repaint(); // caret is painted in AWT thread using repaint()
	}

	@Override
	public void paint(Graphics g) {

		JTextComponent comp = getComponent();
		if (comp == null) {
			return;
		}

		setBlinkRate(500);

		int dot = getDot();
		Rectangle r;
		char dotChar;

		try {
			r = comp.modelToView(dot);
			if (r == null) {
				return;
			}
			// Reading one character at the dot fails at the end of the text, so no caret is drawn
			// there.
			dotChar = comp.getText(dot, 1).charAt(0);
		} catch (BadLocationException e) {
			return;
		}

		// When the dot has moved, the old area is repainted before the stored position is updated.
		if ((x != r.x) || (y != r.y)) {
			// paint a new caret, repaint the old caret.
			repaint();
			// update caret
			x = r.x;
			y = r.y;
			height = r.height;
		}

		g.setColor(Color.decode("#00FF00"));

		// paint in XOR mode against the component background
		g.setXORMode(comp.getBackground());

		if (dotChar == '\n') {
			int h = r.height;
			if (isVisible()) {
				g.fillRect(r.x, r.y, width * 2 / 3, height);
			}
			// After a newline the width becomes half the line height plus 2, e.g. a 16 px line
			// gives 10.
			width = h / 2 + 2;
			return;
		} else if (dotChar == '\t') {
			try {
				Rectangle rNext = comp.modelToView(dot + 1);
				// A tab whose next position wraps or does not move right is measured as a space.
				if ((r.y != rNext.y) || (r.x >= rNext.x)) {
					// a hack ...
					dotChar = ' ';
				} else {
					width = rNext.x - r.x;
					if (isVisible()) {
						g.fillRect(r.x, r.y, width * 2 / 3, r.height);
					}
					return;
				}
			} catch (BadLocationException ignored) {
				dotChar = ' ';
			}
		}

		FontMetrics fm = g.getFontMetrics();
		width = fm.charWidth(dotChar);

		if (isVisible()) {
			// The block is two thirds of the character width, e.g. a 9 px character gives 6 px.
			g.fillRect(r.x, r.y, width * 2 / 3, r.height);
		}
	}

}
