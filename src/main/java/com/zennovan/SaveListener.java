/*
 * Sends each Save button click to the panel's inherited showSaveMemoryDialog method.
 */
package com.zennovan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener{
	final PartitionBurnPanel panel;

	SaveListener(PartitionBurnPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		panel.showSaveMemoryDialog();
	}
}
