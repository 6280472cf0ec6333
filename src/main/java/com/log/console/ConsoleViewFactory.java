/*
 * Builds the standard HTML views, then swaps inline views for WrappableInlineView and paragraph
 * views for IndentedParagraphView, so long log lines wrap anywhere and keep their hanging indent.
 * Any other view is returned unchanged.
 */
package com.log.console;

import javax.swing.text.Element;
import javax.swing.text.ParagraphView;
import javax.swing.text.View;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.InlineView;

class ConsoleViewFactory extends HTMLEditorKit.HTMLFactory {
	final ConsoleEditorKit kit;

	ConsoleViewFactory(ConsoleEditorKit consoleEditorKit) {
		this.kit = consoleEditorKit;
	}

	@Override
	public View create(Element elem) {
		View v = super.create(elem);
		if (v instanceof InlineView) {
			return new WrappableInlineView(this, elem);
		} else if (v instanceof ParagraphView) {
			return new IndentedParagraphView(this, elem);
		}

		return v;
	}
}
