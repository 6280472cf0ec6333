/*
 * Sends each Verify button click to the panel's verify method, which first needs a non-empty data
 * buffer.
 */
package com.zennovan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VerifyListener implements ActionListener {
	final PartitionBurnPanel panel;

	VerifyListener(PartitionBurnPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		
		panel.verify();
	}
}
