/*
 * Sends each click of the Read button beside Connect to startReadThread, which runs a read task on
 * a new thread.
 */
package com.zennovan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadListener implements ActionListener {
	final PartitionBurnPanel panel;

	ReadListener(PartitionBurnPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		
		panel.startReadThread();
		
	}
}
