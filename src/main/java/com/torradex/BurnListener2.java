package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every Burn click to the programmer's burn method with no checks here.
 */
class BurnListener2 implements ActionListener {
	final OtpProgrammer controller;
	BurnListener2(OtpProgrammer instance) {controller = instance;}
	/** Burns data to OTP Memory. */
	public void actionPerformed(ActionEvent e) 
	{
		controller.burn();
	}
}
