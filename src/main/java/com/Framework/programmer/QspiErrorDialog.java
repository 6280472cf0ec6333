package com.Framework.programmer;

import com.Framework.Main.AbstractMain;

import javax.swing.JOptionPane;

/**
 * Auxiliary class used by the {@link BootloaderProgrammer} to display an error dialog when a number of successive errors occur while
 * writing to QSPI.
 */
class QspiErrorDialog implements Runnable
{

	final BootloaderProgrammer owner;
	
	QspiErrorDialog(BootloaderProgrammer owner) {
		this.owner = owner;
	}

	
	/**
	 * Shows the dialog only when chip detection is enabled; otherwise it does nothing. Unlike
	 * ConnectionErrorDialog, it leaves the power flags unchanged.
	 */
	public void run() {
		if(AbstractMain.isChipDetectEnabled())
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "<html>Consecutive errors have been detected while trying to write to QSPI.<br/>" +
					"You are kindly advised to unplug your device, plug it back in and try again.</html>", "", JOptionPane.INFORMATION_MESSAGE);
	}
}
