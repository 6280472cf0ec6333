// Downloads images to the board's RAM for the RAM tool: reads hex/bin files, runs a code image and writes data at an address.
package com.core.download;

import com.Framework.ByteUtils;
import com.Framework.FlashUtils;
import com.Framework.ProgrammingInterface;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.Framework.programmer.BootloaderState;
import com.TorriNor.TorriNor;
import com.m.PinConfig;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.talvivex.HexFile;

public class ImageDownloader {

	private final ToolType target;

	public static ImageDownloader forDevice(ToolType target) {
		return new ImageDownloader(target);
	}

	private ImageDownloader(ToolType target) {
		this.target = target;
	}

	/**
	 * Hex and ihex files are parsed, any other file is read as raw bytes. Returns null when the
	 * file cannot be read.
	 */
	public byte[] readFile(String path) {
		byte[] data = null;
		if (path.toLowerCase().endsWith("hex")) {
			HexFile hexFile = HexFile.create(path, false, target.toString());
			if (hexFile != null && hexFile.parse() != null) {
				data = hexFile.getBytes();
			}
		} else {
			data = FlashUtils.readFileBytes(path, false, target.toString(), false, null, 0);
		}
		if (data == null || data.length == 0) {
			LogBuffer.log(target, Severity.Error, "Failed reading data from file " + path + ".");
			return null;
		}
		LogBuffer.log(target, Severity.Info, "Read " + data.length + " bytes from file " + path + ".");
		return data;
	}

	/**
	 * Downloads the code image in the file to RAM and starts it, over the active interface.
	 */
	public boolean downloadFile(String path) {
		boolean success = false;
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			if (ByteUtils.isFamilyAlpha()) {
				byte[] image = readFile(path);
				if (image != null && loadFirstStage()) {
					success = ProgrammerMain.getFramework().getBootloaderProgrammer().runDownloadWithTimeout(target.toString(),
							BootloaderState.BL_UNKNOWN, image, ProgrammerMain.getFramework().getUartPort(), path, false) >= 0;
				}
			} else {
				success = ProgrammerMain.getFramework().getUartController().connectAsync(ProgrammerMain.getFramework().getUartPort(),
						path, PinConfig.getInstance().getBaudRate(), false, target.toString(), "");
			}
		} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG && connectJtag()) {
			success = ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware(target.toString(), true, path, false);
		}
		log(success, "Successfully downloaded code image to RAM.", "Failed downloading code image to RAM.");
		return success;
	}

	/**
	 * Writes the data to RAM at the address, over the active interface.
	 */
	public boolean downloadData(int address, byte[] data) {
		boolean success = false;
		if (data == null) {
			return false;
		}
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			success = ProgrammerMain.getFramework().getBootloaderProgrammer().writeRam(address, data, target) >= 0;
		} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG && connectJtag()) {
			success = ProgrammerMain.getFramework().getJtagManager().getCommunicator().dowloadToRam(address, data, target);
		}
		log(success, "Successfully downloaded " + data.length + " bytes to RAM address " + String.format("0x%08X", address) + ".",
				"Failed downloading data image to RAM.");
		return success;
	}

	/* The first-stage programmer is downloaded over UART only when it is not already running. */
	private boolean loadFirstStage() {
		if (ProgrammerMain.getFramework().getBootloaderProgrammer().isFirstStageLoaded()) {
			return true;
		}
		String programmerPath = AbstractMain.getProgrammerPathFor(true, false, false, AbstractMain.getChipFamily(), AbstractMain.getChipName());
		byte[] programmer = FlashUtils.readFileBytes(programmerPath, true, target.getDisplayName(), false, null, 0);
		if (programmer == null || programmer.length == 0) {
			return false;
		}
		return ProgrammerMain.getFramework().getBootloaderProgrammer().runDownloadWithTimeout(target.getDisplayName(),
				BootloaderState.BL_FIRST_STAGE, programmer, ProgrammerMain.getFramework().getUartPort(), programmerPath, true) >= 0;
	}

	/* A new JTAG manager is made only when none is connected and a port number is set. */
	private boolean connectJtag() {
		TorriNor jtagManager = ProgrammerMain.getFramework().getJtagManager();
		if ((jtagManager == null || !jtagManager.isConnected()) && ProgrammerMain.getFramework().getJtagPortNumber() > 0) {
			ProgrammerMain.getFramework().setJtagManager(new TorriNor(ProgrammerMain.getFramework().getJtagPortNumber(), AbstractMain.getChipFamily()));
		}
		return ProgrammerMain.getFramework().getJtagManager() != null && ProgrammerMain.getFramework().getJtagManager().isConnected();
	}

	private void log(boolean success, String done, String failed) {
		if (success) {
			LogBuffer.log(target, Severity.Info, done);
		} else {
			LogBuffer.log(target, Severity.Error, failed);
		}
	}
}
