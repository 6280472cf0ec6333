package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Browse button listener. */
class BrowseListener implements ActionListener {
	final OtpProgrammer controller;

	BrowseListener(OtpProgrammer instance) {
		controller = instance;
	}

	/** Imports file chosen by the user. */
	public void actionPerformed(ActionEvent e) {
		// Runs the import on the Swing event thread. A cancelled chooser changes nothing.
		controller.importFile();
	}
}
