/*
 * Starts a new thread for each press and runs EraseAllTask on it, keeping the erase and its prompt
 * off the event-dispatch thread.
 */
package com.bradevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EraseAllListener implements ActionListener {
	final SpiEraseTab	panel;

	EraseAllListener(final SpiEraseTab panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent arg0) {
		new Thread(new EraseAllTask(this)).start();
	}
}
