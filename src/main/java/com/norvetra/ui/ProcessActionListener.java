// Export button of the flash code panel: opens the export dialog.
package com.norvetra.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProcessActionListener implements ActionListener {
	final FlashPanel owner;

	ProcessActionListener(FlashPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.showExportDialog();
	}
}
