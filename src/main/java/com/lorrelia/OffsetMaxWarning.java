/*
 * Runnable showing a modal error dialog that the named offset reached its limit, quoting the limit
 * in hex and decimal; for max 256 the text reads 0x100 (256).
 */
package com.lorrelia;

import com.Framework.Main.AbstractMain;

import javax.swing.JOptionPane;

class OffsetMaxWarning implements Runnable
{
	private final int checkValue;
	private final String offsetName;

	OffsetMaxWarning(String offsetName, int max) {
		this.offsetName = offsetName;
		this.checkValue = max;
	}
	
	@Override
	public void run() 
	{
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), offsetName + " offset can not be greater or equal to " + String.format("0x%X", checkValue) + " (" + checkValue + ")", "Invalid " + offsetName + " offset!", JOptionPane.ERROR_MESSAGE);
	}
}
