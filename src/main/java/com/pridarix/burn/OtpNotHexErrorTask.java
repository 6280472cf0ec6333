/*
 * Shows a modal error dialog over the main frame when the OTP offset text fails hex parsing;
 * parseOffset posts it with invokeLater.
 */
package com.pridarix.burn;

import com.Framework.Main.AbstractMain;

import javax.swing.JOptionPane;

class OtpNotHexErrorTask implements Runnable {

	@Override
	public void run() {
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Please enter a valid hex number in OTP offset field.", //$NON-NLS-1$
				"Invalid OTP offset!", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$

	}
}
