// Enables Connect once a device of a completed scan is clicked in the scan list.
package com.renbevan;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ScanListMouseListener extends MouseAdapter {
	final DataRatePanel panel;

	ScanListMouseListener(DataRatePanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (panel.scanDone && panel.scanList.getSelectedIndex() >= 0) {
			panel.connectButton.setEnabled(true);
		}
	}
}
