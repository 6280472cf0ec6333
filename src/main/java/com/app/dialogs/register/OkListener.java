/*
 * On OK, stores the tree's selected register name on the dialog and closes it; with nothing
 * selected it returns and leaves the dialog open.
 */
package com.app.dialogs.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
	final RegisterSelectionDialog owner;

	OkListener(RegisterSelectionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String name = owner.treeBuilder.getSelectedName();
		if (name == null) {
			return;
		}
		owner.selectedName = name;
		owner.dispose();
	}
}
