/*
 * Rebuilds the owner's register view from the register-name filter text on each document change.
 * The result is either a table filtered by register name or the reset view, and it is placed in
 * the owner's table scroll pane.
 */
package com.torradex;

import com.m.config.RegisterEntry;
import com.ai.grid.register.RegisterPopupTable;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RegisterSearchListener implements DocumentListener {

	final OtpLayoutPanel owner;

	RegisterSearchListener(OtpLayoutPanel otpLayoutPanel) {
		this.owner = otpLayoutPanel;
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		this.refreshSearch();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		this.refreshSearch();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		this.refreshSearch();

	}

	private void refreshSearch() {
		// Acts only while the filter field has focus, so text changes made while it is unfocused
		// do not rebuild the view.
		if (this.owner.controls.getRegisterFilterField().hasFocus()) {
			RegisterPopupTable searchedRegisters;
			// Upper-cased before matching. An empty string means the filter was cleared, so
			// deleting the last character brings back the reset view.
			String searchString = this.owner.controls.getRegisterFilterField().getText().toUpperCase();

			if (searchString.isEmpty()) {
				searchedRegisters = this.owner.observer.resetFilterView(null, this.owner.controls, this.owner.table,
						true);
			} else {
				searchedRegisters = (RegisterPopupTable) this.owner.observer.createTable(searchString,
						RegisterEntry.class, SearchType.REGISTER_NAME, this.owner.table, this.owner.controls, true);
			}

			this.owner.controls.getTable().setViewportView(searchedRegisters);
		}
	}

}
