/*
 * Starts a new thread running a LayoutSwitcher, passing this listener, each time the device
 * selector fires an action.
 */
package com.app.layout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceSelectedListener implements ActionListener {

	final GraphicsMainFrame owner;

	DeviceSelectedListener(GraphicsMainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new Thread(new LayoutSwitcher(this)).start();
	}

}
