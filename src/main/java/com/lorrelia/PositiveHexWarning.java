/*
 * Runnable that shows a modal error dialog asking for a positive hex number in the named offset
 * field, titled with the offset's name.
 */
package com.lorrelia;

import com.Framework.Main.AbstractMain;

import javax.swing.JOptionPane;

class PositiveHexWarning implements Runnable
{
	private final String offsetName;

	PositiveHexWarning(String offsetName) {
		this.offsetName = offsetName;
	}
	
	@Override
	public void run() 
	{
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Please enter a positive hex number in " + offsetName + " offset field.", "Invalid " + offsetName + " offset!", JOptionPane.ERROR_MESSAGE);
	}
}
