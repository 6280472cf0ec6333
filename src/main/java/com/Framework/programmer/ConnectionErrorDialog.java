package com.Framework.programmer;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;

import javax.swing.JOptionPane;

/**
 * Auxiliary class used by the {@link BootloaderProgrammer} to display an error dialog when a number of successive errors occur during connection.
 */
class ConnectionErrorDialog implements Runnable {

	final BootloaderProgrammer owner;
	
	ConnectionErrorDialog(BootloaderProgrammer owner) {
		this.owner = owner;
	}
	
	/**
	 * showMessageDialog blocks until the user dismisses the dialog. The power flags are reset to 0
	 * only after that.
	 */
	public void run() {
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "<html>Consecutive errors have been detected while trying to communicate " +
				" with your device.<br/>You are kindly advised to unplug it, plug it back in and try again.</html>", "", JOptionPane.INFORMATION_MESSAGE);
		ProgrammerMain.setPowerFlags(0);
	}

}
