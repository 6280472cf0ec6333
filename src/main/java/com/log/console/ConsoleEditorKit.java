/*
 * HTML editor kit whose only change is handing out a ConsoleViewFactory for the console's views.
 */
package com.log.console;

import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

public class ConsoleEditorKit extends HTMLEditorKit {
	@Override
	public ViewFactory getViewFactory() {
		return new ConsoleViewFactory(this);
	}
}
