/*
 * Runnable showing a modal error dialog that the named offset is below its minimum, quoting the
 * minimum in hex and decimal; for min 16 the text reads 0x10 (16).
 */
package com.lorrelia;

import com.Framework.Main.AbstractMain;

import javax.swing.JOptionPane;

class OffsetMinWarning implements Runnable
{
	private final int checkValue;
	private final String offsetName;;

	OffsetMinWarning(String offsetName, int min) {
		this.offsetName = offsetName;
		this.checkValue = min;
	}
	
	@Override
	public void run() 
	{
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), offsetName + " offset can not be smaller than " + String.format("0x%X", checkValue) + " (" + checkValue + ")", "Invalid " + offsetName + " offset!", JOptionPane.ERROR_MESSAGE);
	}
}
