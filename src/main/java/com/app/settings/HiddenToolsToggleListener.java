/*
 * Reacts to the dialog's hidden-tools check box by enabling or disabling the eligible tool boxes
 * and the Select All and Deselect All buttons together, all following the box's current ticked
 * state.
 */
package com.app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HiddenToolsToggleListener implements ActionListener {
	HiddenToolsToggleListener(AdvancedSettingsDialog advancedsettingsdialog) {
		owner = advancedsettingsdialog;
		super();
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.setToolsEnabled(owner.enableHiddenToolsBox.isSelected());
		owner.selectAllButton.setEnabled(owner.enableHiddenToolsBox.isSelected());
		owner.deselectAllButton.setEnabled(owner.enableHiddenToolsBox.isSelected());
	}

	final AdvancedSettingsDialog owner;
}
