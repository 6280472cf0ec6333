/*
 * Action handler that starts a fresh thread running UserManualTask, so opening the manual does not
 * run on the event-dispatch thread.
 */
package com.app.layout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserManualListener implements ActionListener {

	final GraphicsMainFrame owner;

	UserManualListener(GraphicsMainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		new Thread(new UserManualTask(this)).start();
	}

}
