/*
 * Unticks the tool-enable check boxes of the advanced settings dialog. Nothing is stored until the
 * save listener runs.
 */
package com.app.settings;

import com.Framework.docking.EnableOption;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JCheckBox;

class ClearAllListener implements ActionListener {
	final AdvancedSettingsDialog dialog;

	ClearAllListener(AdvancedSettingsDialog psOptionsDialog) {
		this.dialog = psOptionsDialog;
	}

	public void actionPerformed(ActionEvent e) {
		for (EnableOption option : (Set<EnableOption>) ToolRegistry.toolCatalog.keySet()) {
			// Catalog options that have no box in this dialog are skipped, and disabled boxes keep
			// their current state.
			if (this.dialog.checkBoxes.get(option) != null && ((JCheckBox) this.dialog.checkBoxes.get(option)).isEnabled()) ((JCheckBox) this.dialog.checkBoxes.get(option)).setSelected(false);
		}
	}
}
