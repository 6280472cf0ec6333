/*
 * Relays the check box action to syncDockables on its toggle component, which reattaches or
 * detaches the matching chart dockables.
 */
package com.app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DockableSyncBoxListener implements ActionListener {
	final DockableToggleComponent component;

	DockableSyncBoxListener(DockableToggleComponent component) {
		this.component = component;
	}
	public void actionPerformed(ActionEvent e) {
		this.component.syncDockables();
	}
}
