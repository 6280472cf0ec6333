package com.app.layout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScanListener implements ActionListener {

	final MainFrame2 owner;

	ScanListener(MainFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Runs on a new thread so the event dispatch thread stays free.
		new Thread(new ScanTask(this)).start();
	}

}
