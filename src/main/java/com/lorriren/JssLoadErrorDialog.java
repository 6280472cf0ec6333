/*
 * Shows a modal error saying that the JSSC native library failed to load, and suggests a writable
 * home folder or a USER_HOME property. SerialPortManager queues it with invokeLater when listing
 * port names throws UnsatisfiedLinkError.
 */
package com.lorriren;

import com.Framework.Main.AbstractMain;

import javax.swing.JOptionPane;

/**
 * Message dialog which is invoked when the JSSC library load failed.
 *
 */
final class JssLoadErrorDialog implements Runnable {
	final SerialPortManager manager;

	JssLoadErrorDialog(SerialPortManager manager) {
		this.manager =manager; 
	}
	
	@Override
	public void run() {
		JOptionPane.showMessageDialog (AbstractMain.getMainFrame(),  
				"<html>JSSC library could not be loaded. <br>Please verify that your user home folder is writable.<br>Alternatively you can set your user home folder using <i>USER_HOME</i> variable at the properties file. <br>e.g. USER_HOME=C:/Users/username</html>",
				"JSSC library load error", JOptionPane.ERROR_MESSAGE);
	}
}
