/*
 * Sends each Connect button click to the panel's runAsync method and holds only a reference to the
 * panel.
 */
package com.zennovan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectListener implements ActionListener {
	final PartitionBurnPanel panel;

	ConnectListener(PartitionBurnPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {			
		panel.runAsync();
	}
}
