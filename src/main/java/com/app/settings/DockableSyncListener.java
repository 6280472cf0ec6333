/*
 * Relays a toggle box action to syncDockables, so the chart dockables follow the box's ticked
 * state.
 */
package com.app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DockableSyncListener implements ActionListener {
	final DockableToggleComponent component;

	DockableSyncListener(DockableToggleComponent component) {
		this.component = component;
	}
	public void actionPerformed(ActionEvent e) {
		this.component.syncDockables();
	}
}
