/*
 * Saves the advanced settings dialog. It writes the hidden-tools flag and each shown option's box
 * as "true" or "false" properties. Options with a positive kind are grouped by peripheral tool
 * type, and each group is applied to that tool's panel. Then the ribbon and dockable visibility
 * are refreshed and the dialog closes.
 */
package com.app.settings;

import com.velverex.SettingKey;
import com.Framework.docking.EnableOption;
import com.Framework.docking.ToolType;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JCheckBox;

class SaveOptionsListener implements ActionListener {
	final AdvancedSettingsDialog dialog;

	SaveOptionsListener(AdvancedSettingsDialog advancedSettingsDialog) {
		this.dialog = advancedSettingsDialog;
	}

	public void actionPerformed(ActionEvent e) {
		String bool = this.dialog.enableHiddenToolsBox.isSelected() ? "true" : "false";
		AbstractMain.getProperties().setProperty(SettingKey.EnableHiddenTools, bool);
		HashMap<ToolType, HashMap<EnableOption, Boolean>> map = new HashMap<>();
		for (EnableOption key : (Set<EnableOption>) ToolRegistry.toolCatalog.keySet()) {
			if (this.dialog.checkBoxes.get(key) == null) {
				continue;
			}
			String enabled = ((JCheckBox) this.dialog.checkBoxes.get(key)).isSelected() ? "true" : "false";
			AbstractMain.getProperties().setProperty((SettingKey) ToolRegistry.toolCatalog.get(key), enabled);

			if (key.getKind() > 0) {
				if (map.get(key.getPeripheral()) == null) map.put(key.getPeripheral(), new HashMap());
				// The panel receives true only when hidden tools are enabled and the box is
				// ticked, while the property stores the box alone. For example, a ticked box with
				// hidden tools off saves "true" but applies false.
				map.get(key.getPeripheral()).put(key, this.dialog.enableHiddenToolsBox.isSelected() && ((JCheckBox) this.dialog.checkBoxes.get(key)).isSelected());
			}
		}
		// A tool without a panel in this layout (OTP in the Parallel Programmer) keeps only the
		// saved property.
		for (ToolType type : map.keySet()) {
			if (ToolboxMain.getPanelContext().getPanel(type) != null)
				ToolboxMain.getPanelContext().getPanel(type).applySettings(map.get(type));
		}
		ToolboxMain.getNorthPanel().refreshRibbon();
		ToolboxMain.updateDockablesVisibility();
		this.dialog.dispose();
	}
}
