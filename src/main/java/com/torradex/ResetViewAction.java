/*
 * Button handler that puts the owner's reset filter view into the table scroll pane, replacing any
 * filtered view.
 */
package com.torradex;

import com.ai.grid.register.RegisterPopupTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetViewAction implements ActionListener {

	final OtpLayoutPanel owner;

	ResetViewAction(OtpLayoutPanel otpLayoutPanel) {
		this.owner = otpLayoutPanel;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Skipped while the owner has no table, so clicking before any data exists does nothing.
		if (this.owner.table != null) {
			RegisterPopupTable searchedRegisters = this.owner.observer.resetFilterView(null, this.owner.controls,
					this.owner.table, true);
			this.owner.controls.getTable().setViewportView(searchedRegisters);
		}

	}

}
