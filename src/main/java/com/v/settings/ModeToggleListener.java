/*
 * Keeps the fit-to-max and fit-to-range radios mutually exclusive by hand, and enables the min/max
 * panel only in range mode. Events from any other source are ignored.
 */
package com.v.settings;

import com.torvinor.trace.PowerProfilerPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeToggleListener implements ActionListener {

	final SettingsDialog owner;

	ModeToggleListener(SettingsDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == owner.fitToMaxRadio) {
			owner.fitToRangeRadio.setSelected(false);
			PowerProfilerPanel.setPanelEnabled(owner.minMaxPanel, false);
		} else if (e.getSource() == owner.fitToRangeRadio) {
			owner.fitToMaxRadio.setSelected(false);
			PowerProfilerPanel.setPanelEnabled(owner.minMaxPanel, true);
		}
	}

}
