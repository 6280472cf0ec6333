// View factory of the terminal editor kit: text runs get MinSpanLabelView so long lines wrap at any character.
package com.melnonex;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

class TerminalViewFactory implements ViewFactory {
	final TerminalEditorKit kit;

	TerminalViewFactory(TerminalEditorKit kit) {
		this.kit = kit;
	}

	@Override
	public View create(Element elem) {
		String kind = elem.getName();
		if (AbstractDocument.ContentElementName.equals(kind)) {
			return new MinSpanLabelView(kit, elem);
		} else if (AbstractDocument.ParagraphElementName.equals(kind)) {
			return new ParagraphView(elem);
		} else if (AbstractDocument.SectionElementName.equals(kind)) {
			return new BoxView(elem, View.Y_AXIS);
		} else if (StyleConstants.ComponentElementName.equals(kind)) {
			return new ComponentView(elem);
		} else if (StyleConstants.IconElementName.equals(kind)) {
			return new IconView(elem);
		}
		return new LabelView(elem);
	}
}
