/*
 * Forwards read-range button events to the owning panel's onReadRangeAction, keeping only the
 * owner reference.
 */
package com.norvetra.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadRangeActionListener implements ActionListener {

	final FlashPanel2 owner;

	ReadRangeActionListener(FlashPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.onReadRangeAction();
	}
}
