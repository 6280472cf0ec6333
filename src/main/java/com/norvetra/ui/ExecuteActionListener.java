// Import button of the flash code panel: imports the selected section's content from a file.
package com.norvetra.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteActionListener implements ActionListener {
	final FlashPanel owner;

	ExecuteActionListener(FlashPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.importRegionFile();
	}
}
