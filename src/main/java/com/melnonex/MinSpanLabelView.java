package com.melnonex;

import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.View;

class MinSpanLabelView extends LabelView {

	final TerminalEditorKit kit;

	public MinSpanLabelView(TerminalEditorKit kit, Element elem) {
		super(elem);
		this.kit = kit;
	}

	@Override
	public float getMinimumSpan(int axis) {
		// Zero minimum width lets a run shrink below its text width so the pane can narrow. Height
		// keeps the normal minimum. Any other axis throws.
		switch (axis) {
		case View.X_AXIS:
			return 0;
		case View.Y_AXIS:
			return super.getMinimumSpan(axis);
		default:
			throw new IllegalArgumentException("Invalid axis: " + axis);
		}
	}
}
