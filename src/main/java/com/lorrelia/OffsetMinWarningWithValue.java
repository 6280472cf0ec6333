/*
 * Like the plain minimum warning, except that the number in parentheses is the rejected value
 * rather than the minimum: for min 16 and inv 5 the dialog reads smaller than 0x10 (5).
 */
package com.lorrelia;

import com.Framework.Main.AbstractMain;

import javax.swing.JOptionPane;

class OffsetMinWarningWithValue implements Runnable
{
	private final int checkValue;
	private final String offsetName;
	private final int invalidValue;

	OffsetMinWarningWithValue(String offsetName, int min, int inv) {
		this.offsetName = offsetName;
		this.checkValue = min;
		this.invalidValue = inv;
	}
	
	@Override
	public void run() 
	{
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), offsetName + " offset can not be smaller than " + String.format("0x%X", checkValue) + " (" + invalidValue + ")", "Invalid " + offsetName + " offset!", JOptionPane.ERROR_MESSAGE);
	}
}
