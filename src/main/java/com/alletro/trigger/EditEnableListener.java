/*
 * Re-enables the stop delay spinner and its two labels. TriggerPanel wires it to the stop radio as
 * the counterpart of EditDisableListener.
 */
package com.alletro.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditEnableListener implements ActionListener {
	final TriggerPanel owner;

	EditEnableListener(TriggerPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.ui.getStopDelayField().setEnabled(true);
		owner.ui.getStopLabel().setEnabled(true);
		owner.ui.getStopMillisLabel().setEnabled(true);
	}
}
