// Radio button of one update in the update dialog: shows that update's list of changes and which of Download or Install applies.
package com.app.dialogs;

import com.m.update.UpdateEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class UpdateSelectionListener implements ActionListener {

	final UpdateDialog owner;
	private final JRadioButton radio;

	UpdateSelectionListener(UpdateDialog dialog, JRadioButton radio) {
		this.owner = dialog;
		this.radio = radio;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		UpdateEntry entry = (UpdateEntry) owner.radioUpdates.get(radio);
		// The change list is fetched together with the update list; an entry without one shows
		// nothing.
		owner.changesArea.setText(entry.getChangesTxtPath() != null ? owner.readFile(entry.getChangesTxtPath()) : "");
		owner.changesArea.setCaretPosition(0);
		// While a download runs its worker owns both buttons. Otherwise an update already
		// downloaded and validated can be installed, and any other must be downloaded first.
		if (owner.worker == null || owner.worker.isDone()) {
			owner.downloadButton.setEnabled(entry.getInstallerPath() == null);
			owner.installButton.setEnabled(entry.getInstallerPath() != null);
		}
	}
}
