/*
 * Shows a modal error dialog over the main frame saying the OTP offset must be a multiple of the
 * word size given to the constructor.
 */
package com.pridarix.burn;

import com.Framework.Main.AbstractMain;

import javax.swing.JOptionPane;

class OtpAlignmentErrorTask implements Runnable {

	private final int alignment;

	OtpAlignmentErrorTask(final int alignment) {
		this.alignment = alignment;
	}

	@Override
	public void run() {
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "OTP offset should be word aligned (a multiple of " + this.alignment + ").", //$NON-NLS-1$ //$NON-NLS-2$
				"Invalid OTP offset!", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
	}

}
