/*
 * Handles the Burn button by calling startReadHeader, which starts its work on a new thread.
 */
package com.dorvaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadHeaderListener implements ActionListener {

	final ProductHeaderDownloader owner;
	
	ReadHeaderListener(ProductHeaderDownloader owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.startReadHeader();
	}
}
