/*
 * Reads a firmware image from a hex or bin file on a worker thread, checks its size against the
 * owner's UART limits, and downloads it through the active programming interface. Over UART it
 * first makes sure the first-stage bootloader is loaded, then sends the image. Over JTAG it
 * creates a connection if needed, then downloads through that connection's communicator. Each
 * early stop throws an exception, so the finally block always re-enables the download button, logs
 * the outcome, restores the cursor and, only on success, calls owner.connect(false).
 */
package com.ac.firmware;

import com.Framework.FlashUtils;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.programmer.BootloaderState;
import com.TorriNor.TorriNor;
import com.talvivex.HexFile;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;

import javax.swing.SwingUtilities;

/**
 * FirmwareDownload Task.
 *
 */
final class FirmwareDownloadTask implements Runnable {
	
	/**
	 * Supplies the log type, the two size-limit flags and the UI, and is connected after a
	 * successful download.
	 */
	final FirmwareLoader owner;
	private final String fileName;

	/**
	*  FirmwareDownloadTask constructor.
	**/
	FirmwareDownloadTask(FirmwareLoader owner, String fileName){ 
		this.owner = owner;
		this.fileName = fileName;
	}

	public void run() {

		boolean success = false;

		try {

			AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			byte[] bytes = null;

			// The suffix match ignores case, so a name ending in ".HEX" takes the hex path; a name
			// ending in neither hex nor bin leaves bytes null, which fails below.
			if ( fileName.toLowerCase().endsWith("hex") || fileName.toLowerCase().endsWith("ihex")  )
			{
				HexFile hexFile = HexFile.create(fileName, false, "TS" );
				// A null from create or from parse leaves bytes null, which is reported below as a
				// read failure.
				if (hexFile != null && hexFile.parse() != null)
					bytes = hexFile.getBytes();
			}
			else
				if ( fileName.toLowerCase().endsWith("bin") )
				{
					// Bin files are read with the "TS" data type except under JTAG, where null is
					// passed instead.
					boolean ts = true;
					if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG )
						ts = false;

					if (ts)
						bytes = FlashUtils.readFileBytes(fileName, true , "TS" , false, null, 0);
					else  
						bytes = FlashUtils.readFileBytes(fileName, true, null , false, null, 0);
				}

			// Null and empty data are treated alike. The thrown Exception has no message, so the
			// catch block does not log it a second time.
			if (bytes == null || (bytes != null && bytes.length == 0)){
				LogBuffer.log( owner.type, Severity.Error,  "Failed reading data from file "+ fileName + ".");
				throw new Exception();
			}

			LogBuffer.log( owner.type, Severity.Info, "Read " + bytes.length + " bytes from file " + fileName + ".");
			
			
			// Each limit applies only over UART and only when the owner's flag is set; when both
			// are set, the 64 KB check runs first.
			if (owner.enforce64KbLimit && bytes.length > ToolSettings.SIZE_LIMIT_64KB 
					&& ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
				// The dialog is queued for the Swing event thread because this task runs on its
				// own thread.
				SwingUtilities.invokeLater(new SizeLimit64KbDialog(this));
				throw new Exception();
			}
			if (owner.enforce512KbLimit && bytes.length > ToolSettings.SIZE_LIMIT_512KB 
					&& ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
				SwingUtilities.invokeLater(new SizeLimit512KbDialog(this));
				throw new Exception();
			}

			
			if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART)
			{
				boolean stage1IsLoaded = false;
				// The first-stage loader is sent only when it is not already loaded; its file path
				// comes from the chip family and chip name.
				if (!ProgrammerMain.getFramework().getBootloaderProgrammer().isFirstStageLoaded())
				{
					String uartL2bl =  AbstractMain.getProgrammerPathFor( true, false, false, AbstractMain.getChipFamily(),
							AbstractMain.getChipName());

					byte stage1RawData [] = FlashUtils.readFileBytes(uartL2bl, true, owner.type.getDisplayName(), false,
							null, 0);

					if (stage1RawData != null && stage1RawData.length > 0){
						// Any non-negative result counts as a loaded first stage, while the
						// firmware download below succeeds only on exactly 0.
						stage1IsLoaded = ProgrammerMain.getFramework().getBootloaderProgrammer().runDownloadWithTimeout(owner.type.getDisplayName(),
								BootloaderState.BL_FIRST_STAGE, stage1RawData, ProgrammerMain.getFramework().getUartPort(),
								uartL2bl, true) >= 0;
					}
				}
				else{ // already loaded
					stage1IsLoaded = true;
				}

				if (stage1IsLoaded){
					success = ProgrammerMain.getFramework().getBootloaderProgrammer().runDownloadWithTimeout("TS",
							BootloaderState.BL_UNKNOWN, bytes, ProgrammerMain.getFramework().getUartPort(), fileName, false) == 0;
				}
			} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
				// A new TorriNor is created only when disconnected and a device number above 0
				// is set; if still not connected, success stays false.
				if (ProgrammerMain.getFramework().getJtagManager() == null || !ProgrammerMain.getFramework().getJtagManager().isConnected()){
					if (ProgrammerMain.getFramework().getJtagPortNumber() > 0)
					{
						ProgrammerMain.getFramework().setJtagManager (new TorriNor (ProgrammerMain.getFramework().getJtagPortNumber(), AbstractMain.getChipFamily() ) );
					}
				}
				if (ProgrammerMain.getFramework().getJtagManager() != null && ProgrammerMain.getFramework().getJtagManager().isConnected()){

					success = ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware("TS", true, fileName, false );
				}
			} else {
				LogBuffer.log( owner.type, Severity.Error, "No interface selected.");
			}

		} catch (Exception ex) {
			// bare exceptions above were already logged; log the cause of any other error
			if (ex.getClass() != Exception.class || ex.getMessage() != null) {
				LogBuffer.log(owner.type, Severity.Error, "Error during firmware download: " + ex);
			}
		} finally {
			// Runs on every exit path, including the size-limit and read-failure stops.
			owner.ui.getSysRamDownloadButton().setEnabled(true);

			if (success) {
				LogBuffer.log(owner.type, Severity.Info, "Successfully downloaded firmware file to the board.");
			}
			else{
				LogBuffer.log(owner.type, Severity.Error, "Failed downloading firmware file to the board");
			}

			AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
			// Resets the shared FlashUtils data type to "TS" after each attempt, whatever path was
			// taken.
			FlashUtils.setDataType("TS");

			if (success){
				owner.connect(false);
			}
		}
	}
}
