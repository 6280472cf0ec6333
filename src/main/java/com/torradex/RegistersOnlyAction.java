/*
 * Button handler that rebuilds the table view with the REGISTERS_ONLY search type and an empty
 * search string, then shows the result in the owner's table scroll pane.
 */
package com.torradex;

import com.m.config.RegisterEntry;
import com.ai.configtable.MemoryTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegistersOnlyAction implements ActionListener {

	final OtpLayoutPanel owner;

	RegistersOnlyAction(OtpLayoutPanel otpLayoutPanel) {
		this.owner = otpLayoutPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The result is cast to MemoryTable, whereas the search listeners cast theirs to
		// RegisterPopupTable.
		MemoryTable registersOnly = (MemoryTable) this.owner.observer.createTable("",
				RegisterEntry.class, SearchType.REGISTERS_ONLY, this.owner.table, this.owner.controls, true);
		this.owner.controls.getTable().setViewportView(registersOnly);
	}

}
