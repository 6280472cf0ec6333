/*
 * Refills the owner's add-after combo whenever the type combo's selection changes. It uses every
 * entry when the chosen type maps to ConfigKey.MIN_FW_VERSION, and only the entries kept by
 * removeStoppedCommands otherwise.
 */
package com.qualarel;

import com.m.config.ConfigKey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;

class ModelUpdateListener implements ItemListener {
	
	final ScriptEditorDialog owner;

	/**
	 * Kept by reference to the array passed in, not copied.
	 */
	private final String[] items;

	ModelUpdateListener(ScriptEditorDialog owner, final String[] visibleScriptEntries) {
		this.owner = owner;
		this.items = visibleScriptEntries;

	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		if(owner.addTypeCombo.getSelectedIndex() < 0) {
			return;
		}
		final String selected = (String) owner.addTypeCombo.getSelectedItem();

		// JComboBox fires this for both deselect and select; both calls give the same result
		// because they read the current selection rather than the event's item.
		if(ConfigKey.MIN_FW_VERSION.equals(owner.settingsModel.getInterpreter().getConfigKey(selected))){
			//display all possible entries
			owner.addAfterCombo.setModel(new DefaultComboBoxModel(items));
			// The last entry is preselected and the panel shown only when there is something to
			// choose; an empty list leaves the panel's visibility as it was.
			if(items.length > 0){
				owner.addPanel.setVisible(true);
				owner.addAfterCombo.setSelectedIndex(items.length - 1);
			}

		} else {
			final String[] filteredCommands = owner.removeStoppedCommands(items);
			owner.addAfterCombo.setModel(new DefaultComboBoxModel(filteredCommands));
			if(filteredCommands.length > 0){
				owner.addPanel.setVisible(true);
				owner.addAfterCombo.setSelectedIndex(filteredCommands.length - 1);
			}
		}
	}
}
