/*
 * Disables the sync window spinner when the async radio is selected and enables it otherwise, so
 * events from either radio keep the spinner in step.
 */
package com.alletro.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SyncInverseListener implements ActionListener {

	final TriggerPanel owner;

	SyncInverseListener(TriggerPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.ui.getAsyncRadio().isSelected()) {
			owner.ui.getDetectionField().setEnabled(false);
		} else {
			owner.ui.getDetectionField().setEnabled(true);
		}
	}

}
