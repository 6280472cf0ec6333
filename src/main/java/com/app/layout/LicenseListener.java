/*
 * Action handler that starts a fresh thread running LicenseTask, so opening the license does not
 * run on the event-dispatch thread.
 */
package com.app.layout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LicenseListener implements ActionListener {

	final GraphicsMainFrame owner;

	LicenseListener(GraphicsMainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		new Thread(new LicenseTask(this)).start();
	}

}
