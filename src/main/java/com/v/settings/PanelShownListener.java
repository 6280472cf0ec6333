/*
 * Refreshes the dialog's controls through updateControls each time the watched component becomes
 * visible.
 */
package com.v.settings;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PanelShownListener extends ComponentAdapter {

	final SettingsDialog owner;

	PanelShownListener(SettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		owner.updateControls();
	}

}
