/*
 * Forwards Burn button clicks, wired in OtpProgrammer.initPanel, to the owning programmer's burn
 * method.
 */
package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OtpBurnListener implements ActionListener {
	final OtpProgrammer controller;
	OtpBurnListener(OtpProgrammer instance) {controller = instance;}
	/** Burns data to OTP Memory. */
	public void actionPerformed(ActionEvent e) 
	{
		controller.burn();
	}
}
