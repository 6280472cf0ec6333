/*
 * Action that, when fired, builds a BitFieldDialog from the stored register entry's entries and
 * label together with the name, path and tag given at construction.
 */
package com.ai.grid.register;

import com.qualarel.BitFieldDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LaunchWindowListener implements ActionListener {
	final RegisterPopupTable table;

	private final com.m.config.RegisterEntry item;

	private final String name;

	private final String path;

	private final String tag;

	LaunchWindowListener(RegisterPopupTable table, com.m.config.RegisterEntry item, String name, String path, String tag) {
		this.table = table;
		this.item = item;
		this.name = name;
		this.path = path;
		this.tag = tag;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// The listener keeps no reference to the dialog after constructing it.
		BitFieldDialog bitDlg = new BitFieldDialog(this.item.getEntries(), this.item.getLabel(), this.name, this.path, this.tag);
	}
}
