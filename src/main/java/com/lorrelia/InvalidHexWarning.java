/*
 * Runnable that shows a modal error dialog over the main frame, asking for a valid hex number in
 * the named offset field.
 */
package com.lorrelia;

import com.Framework.Main.AbstractMain;

import javax.swing.JOptionPane;

class InvalidHexWarning implements Runnable 
{
	private final String offsetName;

	InvalidHexWarning(String offsetName) {
		this.offsetName = offsetName;
	}
	
	@Override
	public void run() 
	{
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Please enter a valid hex number in " + offsetName + " offset field.", "Invalid " + offsetName + " offset!", JOptionPane.ERROR_MESSAGE);
	}
}
