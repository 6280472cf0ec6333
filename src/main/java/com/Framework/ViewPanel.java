// A view that lends one of its components to a shared panel (e.g. the warnings dialog).
package com.Framework;

import javax.swing.JComponent;

public interface ViewPanel {

	/** Brings the view up to date, registering it where it is shown. */
	void refresh();

	/** The component that others show or hide. */
	JComponent getComponent();
}
