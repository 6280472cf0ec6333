/*
 * Forwards each action from one combo box to MainRibbon.applyChannelSelection, passing the key
 * string and combo fixed at construction, so each instance is bound to one key and combo.
 */
package com.app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboActionListener implements ActionListener {
	ComboActionListener(MainRibbon mainribbon, String s, JComboBox jcombobox) {
		owner = mainribbon;
		key = s;
		combo = jcombobox;
		super();
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.applyChannelSelection(key, combo);
	}

	final MainRibbon owner;
	private final String key;
	private final JComboBox combo;
}
