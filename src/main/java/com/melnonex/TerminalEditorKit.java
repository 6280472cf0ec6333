package com.melnonex;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

/** Special editor kit for our especial line wrap. */
public class TerminalEditorKit extends StyledEditorKit {
	private static final long serialVersionUID = 1L;

	ViewFactory viewFactory;
	{
		viewFactory = new TerminalViewFactory(this);
	}

	@Override
	public ViewFactory getViewFactory() {
		return viewFactory;
	}
}
