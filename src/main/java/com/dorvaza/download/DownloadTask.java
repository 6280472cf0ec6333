/*
 * Reads the firmware file named in the panel's path field, checks it and sends it to the board
 * over the active programming interface. It runs off the Swing event thread, because
 * FirmwareDownloadPanel.startDownload() starts it in a new Thread after disabling the download and
 * browse buttons. Intel HEX files are parsed through HexFile and .bin files are read through
 * FlashUtils. A failed read or an oversized UART image ends the run early. Every exit restores the
 * default cursor and re-enables both buttons, so the user can try again.
 */
package com.dorvaza.download;

import com.Framework.Constants;
import com.Framework.FlashUtils;
import com.Framework.ProgrammingInterface;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.programmer.BootloaderState;
import com.TorriNor.TorriNor;
import com.TorriNor.SuperFamily6XX.JTAG_Communicator_68x_69x;
import com.talvivex.HexFile;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;

import javax.swing.SwingUtilities;

class DownloadTask implements Runnable {
	final FirmwareDownloadPanel panel;

	DownloadTask(FirmwareDownloadPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		// The wait cursor stays on until one of the exits below sets the default cursor again.
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String error_msg = "";
		byte[] bytes = null;
		String file_path = panel.panel.getFilePathField().getText();
		// The extension test ignores case, and a name ending in "ihex" also ends in "hex", so both
		// forms go through HexFile. A path matching neither branch leaves bytes null, and the null
		// check further down rejects it.
		if (file_path.toLowerCase().endsWith("hex") || file_path.toLowerCase().endsWith("ihex")) {
			// this is Intel HEX file, we need to pick it up properly
			HexFile hex_file = HexFile.create(file_path, false, "UB");
			
			// If HexFile.create returns null, bytes stays null and the later null check reports
			// the failure.
			if (hex_file != null) {
				if (hex_file.parse() == null) {
					LogBuffer.log(panel.type, Severity.Error,
							"Failed reading data from file " + file_path + ".");
					AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
					// Each early return resets the data type to "UB" and re-enables the buttons
					// that startDownload disabled.
					FlashUtils.setDataType("UB");
					panel.panel.getDownloadButton().setEnabled(true);
					panel.panel.getBrowseButton().setEnabled(true);
					return;
				}
				bytes = hex_file.getBytes();
					
					
				LogBuffer.log(panel.type, Severity.Info,
						"Read " + bytes.length + " bytes from file " + file_path + ".");
			}
		} else if (file_path.toLowerCase().endsWith("bin")) {
			boolean flash = true;
			// Under JTAG the read passes null instead of "UB" as the data type argument.
			if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG)
				flash = false;
			
			if(flash)
			{
			bytes = FlashUtils.readFileBytes(file_path, true,
					"UB", false, null, 0);
			}
			else
				bytes = FlashUtils.readFileBytes(file_path, true,
						null, false, null, 0);
			
			// An empty file counts as a failed read, the same as a null result.
			if (bytes == null || (bytes != null && bytes.length == 0)) {
				LogBuffer.log(panel.type, Severity.Error,
						"Failed reading data from file " + file_path + ".");
				AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
				FlashUtils.setDataType("UB");
				panel.panel.getDownloadButton().setEnabled(true);
				panel.panel.getBrowseButton().setEnabled(true);
				return;
			}
		}

		// Catches a null HexFile and a path whose extension matched neither branch above.
		if (bytes == null) {
			LogBuffer.log(panel.type, Severity.Error,
					"Failed reading data from file " + file_path + ".");
			AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
			FlashUtils.setDataType("UB");
			panel.panel.getDownloadButton().setEnabled(true);
			panel.panel.getBrowseButton().setEnabled(true);
			return;
		}

		// The size limits apply only in UART mode and only when the panel enables them.
		// UnlimitedFirmwareDownloadPanel turns off the 64 KB check but keeps the 512 KB one. The
		// 64 KB check runs first, so a file over both limits shows only the 64 KB warning.
		if(panel.enforce64KbLimit && bytes.length > Constants.MAX_DOWNLOAD_SIZE_64KB &&
				ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			// The warning dialog is queued with invokeLater because this method runs off the Swing
			// event thread.
			SwingUtilities.invokeLater(new Limit64KbWarning(this));
			AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
			FlashUtils.setDataType("UB");
			panel.panel.getDownloadButton().setEnabled(true);
			panel.panel.getBrowseButton().setEnabled(true);
			return;
		}
		
		if(panel.enforce512KbLimit && bytes.length > Constants.MAX_DOWNLOAD_SIZE_512KB &&
				ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			SwingUtilities.invokeLater(new Limit512KbWarning(this));
			AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
			FlashUtils.setDataType("UB");
			panel.panel.getDownloadButton().setEnabled(true);
			panel.panel.getBrowseButton().setEnabled(true);
			return;
		}
		
		// Success stays false for any active mode other than UART or JTAG. The UART bootloader
		// call counts as a success only when it returns 0.
		boolean success = false;
		// Check which interface is selected and act according to which interface
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			// Now that we read the bytes from file is time to send them to the chip
			success = (ProgrammerMain.getFramework().getBootloaderProgrammer().runDownloadWithTimeout("UB", BootloaderState.BL_UNKNOWN, bytes,
					ProgrammerMain.getFramework().getUartPort(),
					file_path, false)) == 0 ? true : false;
		} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
			// A new JTAG manager is built only when none is connected and the configured port
			// number is positive. With a port of 0 or less and no connected manager, no download
			// is attempted and the run reports failure.
			if((ProgrammerMain.getFramework().getJtagManager() == null || !ProgrammerMain.getFramework().getJtagManager().isConnected()) && ProgrammerMain.getFramework().getJtagPortNumber() > 0)
			{
				TorriNor jtagManager = new TorriNor(ProgrammerMain.getFramework().getJtagPortNumber(),AbstractMain.getChipFamily());
				ProgrammerMain.getFramework().setJtagManager(jtagManager);
			}
			if (ProgrammerMain.getFramework().getJtagManager() != null && ProgrammerMain.getFramework().getJtagManager().isConnected()) {
				// Under JTAG, the bytes read above are only checked for null or empty. The
				// communicator is given the path from the field instead of those bytes.
				success = ProgrammerMain.getFramework().getJtagManager().getCommunicator().
						download_firmware("UB", true, panel.panel.getFilePathField().getText(), false);
				if (success)
					FlashUtils.setDataType("UB");
			}
		}

		if (success) {
			LogBuffer.log(panel.type, Severity.Info,
					"Successfully downloaded firmware file to the board.");
			// close the debug session if that option is selected
			if(AbstractMain.isChipDetectEnabled() && ToolboxMain.getPanelContext().getUbPanel().getFilePanel().getCloseDebugCheckBox().isSelected()) {
				// The debug session is closed only when chip detection is enabled and the
				// close-debug box in the UB file panel is checked.
				LogBuffer.log(panel.type, Severity.Info, "Closing debug session.");
				((JTAG_Communicator_68x_69x) ProgrammerMain.getFramework().getJtagManager().getCommunicator()).
							disconnect_stop_JlinkGdbServerCL();
				}
		} else {
			LogBuffer.log(panel.type, Severity.Error,
					"Failed downloading firmware file to the board" + error_msg);
		}

		panel.panel.getDownloadButton().setEnabled(true);
		panel.panel.getBrowseButton().setEnabled(true);
		
		// The progress is reset to 0 only on this final path, after either a success or a failure.
		FlashUtils.setProgress(0);

		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
