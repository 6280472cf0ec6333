/*
 * Shows an error dialog saying the firmware exceeds the 512 KB size limit. checkSizeLimit queues
 * it on the event thread with SwingUtilities.invokeLater.
 */
package com.dorvaza;

import com.Framework.Main.AbstractMain;
import com.Framework.ToolSettings;

import javax.swing.JOptionPane;

class FileSizeLimit512KDialog implements Runnable {

	final ModernFirmwareDownloader owner;
	
	FileSizeLimit512KDialog(ModernFirmwareDownloader owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "File size can not exceed " + ToolSettings.MAX_FILE_SIZE_512K + " bytes.", "512 KB file size limit exceeded", JOptionPane.ERROR_MESSAGE);
	}
}
