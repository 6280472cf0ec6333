/*
 * Shows a modal error dialog when the OTP offset reaches the memory size, printing the size in hex
 * and decimal, e.g. 0x1000 (4096) bytes.
 */
package com.pridarix.burn;

import com.Framework.Main.AbstractMain;

import javax.swing.JOptionPane;

class OtpOffsetRangeErrorTask implements Runnable {

	private final int size;

	OtpOffsetRangeErrorTask(final int size) {
		this.size = size;
	}

	@Override
	public void run() {
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "OTP offset can not be greater or equal to memory size " + String.format("0x%X", this.size) + " (" + this.size + ") bytes", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"Invalid OTP offset!", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
	}
}
