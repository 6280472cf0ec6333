/*
 * Sends each partition Read button click to startReadImageThread, so the read runs off the Swing
 * event thread.
 */
package com.zennovan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadImageListener implements ActionListener {
	final PartitionBurnPanel panel;

	ReadImageListener(PartitionBurnPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		panel.startReadImageThread();
	}
}
