/*
 * Routes Connect button clicks, registered in OtpProgrammer.initPanel, to the owning programmer's
 * connect method.
 */
package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OtpConnectListener  implements ActionListener
{
	final OtpProgrammer controller;
	OtpConnectListener(OtpProgrammer instance) {controller = instance;}
	public void actionPerformed(ActionEvent e) 
	{
		controller.connect();
	}
}
