/*
 * Forwards Add button action events to the owning panel's onAddAction, holding no state besides
 * the owner.
 */
package com.norvetra.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddActionListener implements ActionListener {

	final FlashPanel2 owner;

	AddActionListener(FlashPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.onAddAction();
	}
}
