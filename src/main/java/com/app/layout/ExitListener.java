/*
 * Action handler that terminates the whole JVM with exit status 0 whenever any action event
 * reaches it.
 */
package com.app.layout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {

	final GraphicsMainFrame owner;

	ExitListener(GraphicsMainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		System.exit(0);
	}

}
