/*
 * Handles the Burn button: it writes the panel's current data buffer to the range built from the
 * address and length fields.
 */
package com.renromex;

import com.Framework.ByteUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgramListener implements ActionListener {

	final QspiPanel owner;

	ProgramListener(QspiPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String uiAddress = ByteUtils.toRelativeAddress(owner.getTableAddress().getAddressInput().getText());
		// dataBuffer holds whatever was last set by a file browse, by image preparation or by
		// setItems.
		owner.downloadData(owner.dataBuffer, owner.memoryAccessor.parseRange(uiAddress,
				owner.panelHelper.getLengthInput().getText(), true, owner.getMemorySize()), false);
	}

}
