/*
 * Enables the UART and RAM-shuffling controls only while Cached Mode is ticked. It changes the
 * enabled state, not visibility, so rows that the dialog has hidden stay hidden.
 */
package com.renromex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeToggleListener implements ActionListener {

	final PrepareImageDialog owner;

	ModeToggleListener(PrepareImageDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean isApp = owner.cacheCheckBox.isSelected();
		owner.uartLabel.setEnabled(isApp);
		owner.uartCheckBox.setEnabled(isApp);
		owner.ramLabel.setEnabled(isApp);
		owner.shuffleCombo.setEnabled(isApp);
	}

}
