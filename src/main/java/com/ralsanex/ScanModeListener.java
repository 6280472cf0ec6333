/*
 * While scanning, a checkbox change clears found devices and restarts the scan. The new selection
 * state picks the filtered or unfiltered start command.
 */
package com.ralsanex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScanModeListener implements ItemListener {
	final RalsanexDockPanel outer;

	ScanModeListener(RalsanexDockPanel outer) {
		this.outer = outer;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (outer.getState() == RalsanexState.SCANNING) {
			outer.appendText(ScanPatterns.CLEAR_FOUND + "\n");
			outer.sendCommand(ScanPatterns.SCAN_STOP);
			if (e.getStateChange() == ItemEvent.SELECTED) {
				outer.sendCommand(ScanPatterns.SCAN_START);
			} else {
				outer.sendCommand(ScanPatterns.SCAN_START_ANY);
			}
		}
	}
}
