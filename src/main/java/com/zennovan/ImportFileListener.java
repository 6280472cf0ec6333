/*
 * Handles the Browse button by importing a file into the panel's table and keeping its bytes as
 * the buffer to burn or verify.
 */
package com.zennovan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportFileListener implements ActionListener {
	final PartitionBurnPanel panel;

	ImportFileListener(PartitionBurnPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		byte[] buffer = panel.importFileToTable();
		
		// A null result leaves the previous buffer in place, so an earlier import stays usable.
		if(buffer != null) {
			panel.dataBuffer = buffer;
		}
	}
}
