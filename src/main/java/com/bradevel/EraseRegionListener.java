/*
 * Each click starts a new thread running EraseRegionTask, so the modal dialog and the erase block
 * that thread and not the event-dispatch thread.
 */
package com.bradevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EraseRegionListener implements ActionListener {
	final SpiEraseTab	panel;

	EraseRegionListener(final SpiEraseTab panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		new Thread(new EraseRegionTask(this)).start();
	}
}
