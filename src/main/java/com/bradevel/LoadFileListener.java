/*
 * Starts a fresh thread for each click to run LoadFileTask, keeping the import off the
 * event-dispatch thread.
 */
package com.bradevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadFileListener implements ActionListener {
	final SpiEraseTab	panel;

	LoadFileListener(final SpiEraseTab panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		new Thread(new LoadFileTask(this)).start();
	}
}
