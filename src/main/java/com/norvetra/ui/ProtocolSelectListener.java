/*
 * Switches the flash dispatcher to the mode named by the flash widget's selected item, then lets
 * the owner react to the device change; memoryAccessor must be a FlashDispatcher.
 */
package com.norvetra.ui;

import com.m.d.memory.FlashDispatcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProtocolSelectListener implements ActionListener {

	final FlashPanel2 owner;

	ProtocolSelectListener(FlashPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		((FlashDispatcher) owner.memoryAccessor).setMode(owner.controls.getFlashWidget()
				.getSelectedItem().toString());
		owner.onDeviceChanged();
	}
}
