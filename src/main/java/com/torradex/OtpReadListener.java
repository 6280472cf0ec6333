package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Memory Read button listener. */
class OtpReadListener implements ActionListener
{
	final OtpProgrammer controller;
	OtpReadListener(OtpProgrammer instance) {controller = instance;}
	/** Reads the OTP memory contents. */
	public void actionPerformed(ActionEvent e) 
	{
		// A normal read: not a Golden Chip, and through the cancellable dialog.
		controller.read(false, false);
	}
}
