// Install button of the update dialog: runs the installer of the selected, already downloaded update.
package com.app.dialogs;

import com.m.update.UpdateEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JRadioButton;

class InstallClickListener implements ActionListener {

	final UpdateDialog owner;

	InstallClickListener(UpdateDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The radios share one ButtonGroup, so at most one installer starts per click.
		Set<JRadioButton> radKeys = owner.radioUpdates.keySet();
		for (JRadioButton radio : radKeys) {
			if (radio.isSelected()) {
				owner.startInstall((UpdateEntry) owner.radioUpdates.get(radio));
			}
		}
	}
}
