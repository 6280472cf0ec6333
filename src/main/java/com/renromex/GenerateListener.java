/*
 * Handles the Read button: it turns the address and length fields into a range bounded by the
 * panel's memory size and hands that range to the owner's background read.
 */
package com.renromex;

import com.Framework.ByteUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenerateListener implements ActionListener {

	final QspiPanel owner;

	GenerateListener(QspiPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String address = ByteUtils.toRelativeAddress(owner.getTableAddress().getAddressInput().getText());
		owner.readInBackground(owner.memoryAccessor.parseRange(address, owner.panelHelper.getLengthInput().getText(),
				true, owner.getMemorySize()));
	}

}
