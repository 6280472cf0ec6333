/*
 * Shows a blocking error dialog over the main frame saying the given port was lost, then calls
 * ProgrammerMain.callOnReset once the user dismisses it; ConnectionStatusChecker queues it through
 * SwingUtilities.invokeLater.
 */
package com.Framework;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

class ConnectionLostDialog implements Runnable{

	final ConnectionStatusChecker checker;
	private final String message;
	private final ImageIcon icon;

	ConnectionLostDialog(ConnectionStatusChecker connectionStatusChecker, String message, ImageIcon icon) {
		this.checker = connectionStatusChecker;
		this.message = message;
		this.icon = icon;
	}

	@Override
	public void run() {
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Connection to port "+message+" has been lost.", "Connection Lost!", JOptionPane.ERROR_MESSAGE, icon);
		ProgrammerMain.callOnReset();
	}
}
