/*
 * Enables the sync window spinner exactly when the sync radio is selected. SyncInverseListener
 * does the same from the async radio's side.
 */
package com.alletro.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SyncCheckListener implements ActionListener {

	final TriggerPanel owner;

	SyncCheckListener(TriggerPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.ui.getSyncRadio().isSelected()) {
			owner.ui.getDetectionField().setEnabled(true);
		} else {
			owner.ui.getDetectionField().setEnabled(false);
		}
	}

}
