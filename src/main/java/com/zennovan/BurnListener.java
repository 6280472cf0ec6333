/*
 * Sends each Burn button click to the panel's burn method, which checks its input and then starts
 * a burn thread.
 */
package com.zennovan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BurnListener implements ActionListener {
	final PartitionBurnPanel panel;

	BurnListener(PartitionBurnPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		panel.burn();
	}
}
