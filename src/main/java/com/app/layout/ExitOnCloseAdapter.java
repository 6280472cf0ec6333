/*
 * Window listener that terminates the JVM with status 0 once its window reports windowClosed,
 * which Swing sends after the window is disposed.
 */
package com.app.layout;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitOnCloseAdapter extends WindowAdapter {

	final GraphicsMainFrame owner;

	ExitOnCloseAdapter(GraphicsMainFrame owner) {

		this.owner = owner;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		System.exit(0);
	}

}
