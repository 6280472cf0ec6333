/*
 * Handles the Detect button by running ReadSelraTixTask on a new thread, so the click returns
 * right away.
 */
package com.dorvaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadSelraTixListener implements ActionListener {

	final ProductHeaderDownloader owner;
	
	ReadSelraTixListener(ProductHeaderDownloader owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new Thread(new ReadSelraTixTask(this)).start();
	}
}
