/*
 * Sends each Erase button click to the panel's erase method, which starts an erase task on a new
 * thread.
 */
package com.zennovan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EraseListener implements ActionListener{
	final PartitionBurnPanel panel;

	EraseListener(PartitionBurnPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		
		panel.erase();
		
	}
}
