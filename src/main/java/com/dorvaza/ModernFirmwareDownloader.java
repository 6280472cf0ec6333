/*
 * Sends firmware for the newer families. It first loads the file into bytes and rejects files over
 * the size limit. Over UART, for DA1468x, DA1469x, DA1459x and DA1470x, it makes sure the
 * first-stage bootloader is running, loading the programmer image if it is not, and then downloads
 * the firmware. Over JTAG it downloads through a TorriNor connection and closes the session
 * afterwards.
 */
package com.dorvaza;

import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.Framework.programmer.BootloaderState;
import com.TorriNor.TorriNor;
import com.TorriNor.SuperFamily6XX.JTAG_Communicator_68x_69x;
import com.talvivex.HexFile;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Firmware downloader for DA1459x, DA1468x, DA1469x and DA1470x.
 */
public class ModernFirmwareDownloader extends FirmwareDownloader {

	/**
	 * Set only in this constructor, after super returns, so setTarget changes target but not this
	 * field. Every download in this class uses this field.
	 */
	protected ToolType downloadTarget;
	
	public ModernFirmwareDownloader(ChipFamily family, ToolType downloadTarget) {
		super(family, downloadTarget);
		this.downloadTarget = downloadTarget;
	}
	
	@Override
	protected final boolean downloadOverUart(File file) {
		byte[] firmware = loadFirmwareBytes(file.getAbsolutePath());
		// Null means the extension is not hex, ihex or bin, or that the hex file failed to parse.
		if(firmware == null)
			return false;
		if(!checkSizeLimit(firmware.length))
			return false;
		
		boolean success=false;

		// The chip family is read from the application, not from this downloader's family field.
		// Other families skip the bootloader stage.
		if(AbstractMain.getChipFamily().equals(ChipFamily.DA1468x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1469x) || 
				AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
			if(ProgrammerMain.getFramework().getBootloaderProgrammer().isFirstStageLoaded()) {
				success = true;
			} else { //if first stage bootloader is not in place
				byte[] psBytes = null;
				String psPath = null;
				// Only DA1459x with the RF target asks for the alternative programmer image,
				// through the second argument true.
				if(AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) && downloadTarget == ToolType.RF) {
					psPath = AbstractMain.getProgrammerPathFor(true, true, false, AbstractMain.getChipFamily(), AbstractMain.getChipName());
					psBytes = FlashUtils.readFileBytes(psPath, true, downloadTarget.getDisplayName(), false, null, 0);
				} else {
					psPath = AbstractMain.getProgrammerPathFor(true, false, false, AbstractMain.getChipFamily(), AbstractMain.getChipName());
					psBytes = FlashUtils.readFileBytes(psPath, true, downloadTarget.getDisplayName(), false, null, 0);
				}
				if(psBytes != null && psBytes.length > 0) {
					// A result of zero or more counts as success. An empty or unreadable
					// programmer image leaves success false.
					if(ProgrammerMain.getFramework().getBootloaderProgrammer().runDownloadWithTimeout(downloadTarget.getDisplayName(), 
							BootloaderState.BL_FIRST_STAGE, psBytes, 
							ProgrammerMain.getFramework().getUartPort(), psPath, true) >= 0) { //if programmer execution was successful
						success = true;
					}
				}				
			}
			if(success) { //if first stage bootloader is in place
				if(ProgrammerMain.getFramework().getBootloaderProgrammer().runDownloadWithTimeout(downloadTarget.toString(), BootloaderState.BL_UNKNOWN, 
						firmware, ProgrammerMain.getFramework().getUartPort(), file.getAbsolutePath(), false) >= 0) {
					return true;
				}
				return false;
			}
		} else {
			if(ProgrammerMain.getFramework().getBootloaderProgrammer().runDownloadWithTimeout(downloadTarget.toString(), BootloaderState.BL_UNKNOWN, 
					firmware, ProgrammerMain.getFramework().getUartPort(), file.getAbsolutePath(), false) >= 0) {
				return true;
			}
			return false;
		}
		// Reached only when the first stage could not be put in place, so this returns false.
		return success;
	}
	
	/**
	 * The extension match ignores case. A name ending in "ihex" also ends in "hex", so the first
	 * test covers both. Any other extension returns null.
	 */
	protected final byte[] loadFirmwareBytes(String filePath) {
		byte[] firmware=null;
		if(filePath.toLowerCase().endsWith("hex") || filePath.toLowerCase().endsWith("ihex")) {
			HexFile hf=HexFile.create(filePath, false, downloadTarget.toString());
			if(hf != null && hf.parse() != null) {
				firmware=hf.getBytes();
			}
		} else {
			if(filePath.toLowerCase().endsWith("bin")) {
				firmware = FlashUtils.readFileBytes(filePath, false, downloadTarget.toString(), false, null, 0);
			}
		}
		return firmware;
	}
	
	/**
	 * DA1468x allows up to MAX_FILE_SIZE_64K bytes and every other family up to
	 * MAX_FILE_SIZE_512K, and a length equal to the limit passes. The dialog is queued on the
	 * event thread, so false is returned without waiting for it.
	 */
	private final boolean checkSizeLimit(int depacketizedLength) {
		if(family.equals(ChipFamily.DA1468x)) {
			if(depacketizedLength > ToolSettings.MAX_FILE_SIZE_64K) { 
				SwingUtilities.invokeLater(new FileSizeLimit64KDialog(this));
				return false;
			}
		} else {
			if(depacketizedLength > ToolSettings.MAX_FILE_SIZE_512K) { 
				SwingUtilities.invokeLater(new FileSizeLimit512KDialog(this));
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected final boolean downloadOverJtag(File file) {
		boolean success=false;
		TorriNor jtag = new TorriNor(ProgrammerMain.getFramework().getJtagPortNumber(), AbstractMain.getChipFamily());
		if(jtag.isConnected()) {
			// On Linux the connection is closed before the download starts.
			if(AbstractMain.getPlatform().equals("linux")) {
				jtag.getCommunicator().closeConnection();
			}
			// The second argument here is false, where the legacy JTAG download passes true.
			success=jtag.getCommunicator().download_firmware(downloadTarget.toString(), false, file.getAbsolutePath(),false);
			((JTAG_Communicator_68x_69x)jtag.getCommunicator()).disconnect_stop_JlinkGdbServerCL();
			// The cast above throws ClassCastException unless the communicator is a
			// JTAG_Communicator_68x_69x. The GDB server is stopped before the connection is
			// closed.
			jtag.getCommunicator().closeConnection();
		}
		return success;
	}
}
