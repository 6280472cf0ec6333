/*
 * While scanning, clears the found list, stops the scan and restarts it. The support checkbox
 * chooses the filtered or the "any" start command. Outside the scanning state it does nothing.
 */
package com.ralsanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScanFilterAction implements ActionListener {
	final RalsanexDockPanel outer;

	ScanFilterAction(RalsanexDockPanel outer) {
		this.outer = outer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (outer.getState() == RalsanexState.SCANNING) {
			outer.appendText(ScanPatterns.CLEAR_FOUND + "\n");
			outer.sendCommand(ScanPatterns.SCAN_STOP);
			if (outer.panel.getSupportCheckBox().isSelected()) {
				outer.sendCommand(ScanPatterns.SCAN_START);
			} else {
				outer.sendCommand(ScanPatterns.SCAN_START_ANY);
			}
		}
	}
}
