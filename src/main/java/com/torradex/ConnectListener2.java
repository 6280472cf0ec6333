package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Connect clicks to the programmer's connect method unchanged.
 */
class ConnectListener2  implements ActionListener
{
	final OtpProgrammer controller;
	ConnectListener2(OtpProgrammer instance) {controller = instance;}
	public void actionPerformed(ActionEvent e) 
	{
		controller.connect();
	}
}
