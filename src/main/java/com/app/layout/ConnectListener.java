package com.app.layout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectListener implements ActionListener {

	final MainFrame2 owner;

	ConnectListener(MainFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Runs on a new thread so the event dispatch thread stays free.
		new Thread(new ConnectTask(this)).start();
	}

}
