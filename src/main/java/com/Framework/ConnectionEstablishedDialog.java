/*
 * Shows a blocking information dialog over the main frame saying the given port is available
 * again, and only after the user closes it calls ProgrammerMain.callOnReset;
 * ConnectionStatusChecker queues it on the Swing event thread.
 */
package com.Framework;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

class ConnectionEstablishedDialog implements Runnable{

	final ConnectionStatusChecker checker;
	private final String message;
	private final ImageIcon icon;

	ConnectionEstablishedDialog(ConnectionStatusChecker connectionStatusChecker, String message, ImageIcon icon) {
		this.checker = connectionStatusChecker;
		this.message = message;
		this.icon = icon;
	}

	@Override
	public void run() {
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "<html>Connection to port "+message+" is available again.</html>" , "Connection Established!", JOptionPane.INFORMATION_MESSAGE, icon);
		ProgrammerMain.callOnReset();
	}
}
