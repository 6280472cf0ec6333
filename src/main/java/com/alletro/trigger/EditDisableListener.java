/*
 * Greys out the stop delay spinner and its two labels. TriggerPanel wires it to the start radio,
 * since a start rule's text never shows a delay.
 */
package com.alletro.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditDisableListener implements ActionListener {

	final TriggerPanel owner;

	EditDisableListener(TriggerPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.ui.getStopDelayField().setEnabled(false);
		owner.ui.getStopLabel().setEnabled(false);
		owner.ui.getStopMillisLabel().setEnabled(false);
	}
}
