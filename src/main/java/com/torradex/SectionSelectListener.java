/*
 * Filters the owner's table by the section chosen in the combo box, using TrimCalibrationEntry
 * rows and the SDK_SECTION_NAME search type. The result is shown in the table scroll pane.
 */
package com.torradex;

import com.m.config.TrimCalibrationEntry;
import com.ai.grid.register.RegisterPopupTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SectionSelectListener implements ActionListener {

	final OtpLayoutPanel owner;

	SectionSelectListener(OtpLayoutPanel otpLayoutPanel) {
		this.owner = otpLayoutPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RegisterPopupTable searchedRegisters;
		// The focus check ignores selection changes made while the combo is unfocused.
		if (this.owner.controls.getCsGroupCombo().hasFocus()) {
			String sectionSelect = (String) this.owner.controls.getCsGroupCombo().getSelectedItem();

			// "-" is the no-section choice and brings back the reset view. The selected item must
			// be non-null for this comparison.
			if (sectionSelect.equals("-")) {
				searchedRegisters = this.owner.observer.resetFilterView(null, this.owner.controls, this.owner.table,
						true);
			} else {
				searchedRegisters = (RegisterPopupTable) this.owner.observer.createTable(sectionSelect,
						TrimCalibrationEntry.class, SearchType.SDK_SECTION_NAME, this.owner.table,
						this.owner.controls, true);
			}
			this.owner.controls.getTable().setViewportView(searchedRegisters);
		}

	}

}
