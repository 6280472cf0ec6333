/*
 * Save Log button handler: opens the save dialog for the console panel that LogDockable holds.
 */
package com.log.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveLogListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
		LogDockable.console.saveLog();
	}
}
