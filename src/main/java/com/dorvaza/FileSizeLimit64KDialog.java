/*
 * Shows an error dialog saying the firmware exceeds the 64 KB size limit. checkSizeLimit queues it
 * for DA1468x with SwingUtilities.invokeLater.
 */
package com.dorvaza;

import com.Framework.Main.AbstractMain;
import com.Framework.ToolSettings;

import javax.swing.JOptionPane;

class FileSizeLimit64KDialog implements Runnable {

	final ModernFirmwareDownloader owner;
	
	FileSizeLimit64KDialog(ModernFirmwareDownloader owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "File size can not exceed " + ToolSettings.MAX_FILE_SIZE_64K + " bytes.", "64 KB file size limit exceeded", JOptionPane.ERROR_MESSAGE);
	}
}
