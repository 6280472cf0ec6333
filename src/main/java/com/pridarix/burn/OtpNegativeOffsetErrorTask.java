/*
 * Shows a modal error dialog over the main frame for a negative OTP offset; parseOffset posts it
 * with invokeLater.
 */
package com.pridarix.burn;

import com.Framework.Main.AbstractMain;

import javax.swing.JOptionPane;

class OtpNegativeOffsetErrorTask implements Runnable {

	@Override
	public void run() {
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Please enter a positive hex number in OTP offset field.", //$NON-NLS-1$
				"Invalid OTP offset!", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		
	}
	
}
