/*
 * Button handler that disposes the address-spaces dialog it was built with, closing that window
 * and releasing its resources.
 */
package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAction implements ActionListener {

	final OtpAddressSpacesDialog window;

	CloseAction(OtpAddressSpacesDialog otpAddressSpacesDialog) {
		this.window = otpAddressSpacesDialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.window.dispose();
	}

}
