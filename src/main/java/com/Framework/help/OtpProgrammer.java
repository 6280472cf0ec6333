/*
 * Reads, writes and burns OTP memory for devices that are OtpMemoryBase instances; each entry
 * point returns false at once for any other device. readMemory turns the read header into table
 * rows. writeMemory loads a header table from a hex or bin file, checks it in OtpHeaderTab and
 * burns it against the current contents. burnOtp writes raw bytes at an offset as a plain OTP
 * write, into the NVDS block or into the header block; the two block cases read the block, lay it
 * out with layoutBytes, overlay the new bytes in overlayData and burn the rebuilt table through
 * OtpTableIo.burnTable.
 */
package com.Framework.help;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.MemoryType;
import com.Framework.ProgrammingInterface;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.ai.configtable.MemoryTable;
import com.pridarix.OtpTableIo;
import com.pridarix.memory.MemoryParam;
import com.pridarix.memory.OtpMemoryBase;
import com.torradex.OtpConfigPanel;
import com.lorrelia.OtpHeaderTab;

import java.util.ArrayList;

import javax.swing.JOptionPane;

final class OtpProgrammer extends FlashProgrammerCommand {
	protected OtpProgrammer(final ChipFamily family) {
		super(family);
	}

	/**
	 * Reads the header with additional as the size argument; the second readHeader flag is true
	 * when a path is selected. Only txt, hex, ihex and bin names pass the extension check, and
	 * success requires a non-empty read.
	 */
	@Override
	protected final boolean readMemory(final String fileName, final int additional) {

		if (null == getDevice())
			return false;

		if (!(getDevice() instanceof OtpMemoryBase))
			return false;

		final OtpMemoryBase device = (OtpMemoryBase) getDevice();
		boolean success = false;
		byte[] bytes = null;

		if (checkFileExtension(fileName, new String[] {"txt", "hex", "ihex", "bin"}, true)) {
			bytes = device.readHeader(additional, AbstractMain.getSelectedPath() != null, false);
			if (bytes != null && bytes.length > 0) {
				buildHeaderRows(bytes, true, fileName, true, true);
				success = true;
			}
		}

		reportResult(success,
				(null == bytes || bytes.length <= 0 ? ""
						: ("Reading is complete. Read  " + bytes.length + " bytes.")),
				"Failed reading memory. Please try again.");

		return success;
	}

	/**
	 * Imports a header table from a hex, ihex or bin file and burns it using size. burnToNvds
	 * starts false and is not changed here, so the region string is "OH" and the bin branch builds
	 * header rows.
	 */
	@Override
	protected boolean writeMemory(final String fileName, final int size, final boolean secondaryBootloader) {
		if (null == getDevice())
			return false;

		if (!(getDevice() instanceof OtpMemoryBase))
			return false;

		final OtpMemoryBase device = (OtpMemoryBase) getDevice();
		boolean success = false;
		boolean burnToNvds = false;
		String availableRegions = (burnToNvds ? "ON" : "OH");
		int offsetValue = dataOptions.getOffset();
		boolean verifyDupSym = dataOptions.isVerify();

		if (checkFileExtension(fileName, new String[] {"hex", "ihex", "bin"}, false)) {
			MemoryTable table = null;
			// endsWith("hex") already matches names ending in "ihex", so both kinds go to
			// loadHeaderFile.
			if (fileName.endsWith("hex") || fileName.endsWith("ihex")) {
				table = loadHeaderFile(fileName, burnToNvds, offsetValue);
			} else if (fileName.endsWith("bin")) {
				// Binary input is read for the region string with the OTP fill byte passed in as
				// padding value.
				final byte[] bytes = FlashUtils.readFileBytes(fileName, false, availableRegions,
						true, null, ByteUtils.getFillByte(MemoryType.OTP));
				if (null != bytes && bytes.length > 0) {
					Object[][] data = burnToNvds ? buildNvdsRows(bytes, false, offsetValue, fileName, false)
							: buildHeaderRows(bytes, false, fileName, false, true);
					// A fresh table model for the region receives the built rows.
					table = OtpTableIo.loadTableModel(availableRegions);
					table.refreshValues(data);
				}
			}

			if (null != table) {
				// The table must be installed in OtpHeaderTab before runChecks, and the table
				// burned is the one the tab returns afterwards; when the checks fail nothing is
				// burned and success stays false.
				OtpHeaderTab.setTable(table);
				if (OtpHeaderTab.runChecks()) {
					MemoryTable builtTable = OtpHeaderTab.getTable();
					// Current contents are read first and handed to burnTable; an empty read
					// returns false without calling reportResult.
					final byte[] data = device.readHeader(size, AbstractMain.getSelectedPath() != null, false);
					if (null == data || data.length == 0) {
						printLine(new LogMessage(MessageLevel.ERROR,
								"Failed reading existing memory contents."));

						return false;
					}
					// The sixth argument is true only when no path is selected, the opposite of
					// the readHeader flag above.
					success = OtpTableIo.burnTable(builtTable, size,
							availableRegions, 0, "OTP",
							(AbstractMain.getSelectedPath() == null), data, secondaryBootloader, verifyDupSym);
				}
			} else {
				printLine(new LogMessage(MessageLevel.ERROR, "Failed importing data from file " + fileName));
			}
		}
		reportResult(success, "", "");
		return success;
	}

	/**
	 * Rebuilds device order row by row. An NVDS row takes the decimal size in column 1, any other
	 * row takes 4 bytes. Missing input is padded with the OTP fill byte. For example, NVDS rows
	 * "2" and "4" consume 6 bytes, so with 5 input bytes the last one is fill. The result is as
	 * long as the larger of the row size sum and bytes.length.
	 */
	private byte[] layoutBytes(final MemoryTable table, final byte[] bytes, final boolean nvds) {
		int index = 0;
		int deviceIndex = 0;
		int total = 0;
		for (int i = 0; i < table.getRowCount(); i++)
			total += (nvds ? Integer.parseInt((String) table.getValueAt(i, 1), 10) : 4);
		final byte[] deviceData = new byte[Math.max(total, bytes.length)];
		for (int i = 0; i < table.getRowCount(); i++) {
			final int size = (nvds ? Integer.parseInt((String) table.getValueAt(i, 1), 10) : 4);
			byte[] chunk = new byte[size];
			for (int j = 0; j < chunk.length; j++)
				if (index < bytes.length)
					chunk[j] = bytes[index++];
				else
					chunk[j] = ByteUtils.getFillByte(MemoryType.OTP);
			// String parameters keep input byte order; other rows go through reverseBytesInChunks
			// with the row size as chunk size.
			if (!isStringParam(table, i)) {
				chunk = FlashUtils.reverseBytesInChunks(chunk, size);
			}
			for (int j = 0; j < chunk.length; j++)
				deviceData[deviceIndex++] = chunk[j];
		}
		return deviceData;
	}

	/**
	 * Burns content at the offset passed in size. parseRange checks that start and length against
	 * the device size; a negative first element skips every write and only the failure report
	 * follows. A user cancel of a header write returns true.
	 */
	@Override
	protected boolean burnOtp(final int size, byte[] content, final int splitThreshold,
							  final boolean originalBinlessMode) {
		if (null == getDevice())
			return false;

		if (!(getDevice() instanceof OtpMemoryBase))
			return false;

		final OtpMemoryBase device = (OtpMemoryBase) getDevice();
		boolean success = false;
		boolean validRange = true;
		final int deviceSize = device.getParameter(MemoryParam.Size);
		final int memoryStartAddr = device.getParameter(MemoryParam.StartAddress);
		final int headerStartOffset = device.getParameter(MemoryParam.HeaderStartOffset);
		ArrayList range = device.parseRange(String.format("0x%X", size),
				String.format("0x%08X", content.length), false, deviceSize);
		// 0: plain OTP write, 1: NVDS block, 2: header block
		int memRange = 0;
		int offset = size;
		// NVDS mode depends only on whether the -nvds_address_offset option was given. Both checks
		// below run, so each violated limit logs its own error.
		boolean burnToNvds = dataOptions.isSet("-nvds_address_offset");
		int nvdsStartAddrOffset = dataOptions.getNvdsAddressOffset();
		boolean verifyDuplicates = dataOptions.isVerify();

		if (burnToNvds) {
			if (nvdsStartAddrOffset >= headerStartOffset) {
				printLine(new LogMessage(MessageLevel.ERROR,
						"The specified NVDS start address offset ("
								+ String.format("0x%02X",
										nvdsStartAddrOffset)
								+ ") is greater than OTP header start address offset ("
								+ String.format("0x%02X", headerStartOffset) + ")."));
				validRange = false;
			}
			if (size >= headerStartOffset) {
				printLine(new LogMessage(MessageLevel.ERROR,
						"The specified offset ("
								+ String.format("0x%02X", size)
								+ ") is greater than OTP header start address offset ("
								+ String.format("0x%02X", headerStartOffset)
								+ "). Please remove -nvds_address_offset field if you want to write to OTP header memory block or enter an offset smaller than OTP header offset in order to write to OTP NVDS memory block."));
				validRange = false;
			}
		}
		if (validRange && (int) range.get(0) >= 0) {
			offset = (int) range.get(1);
			if (burnToNvds) {
				memRange = 1;
			}
			// The header test comes after the NVDS test, so an offset at or past headerStartOffset
			// selects the header block even in NVDS mode.
			if (offset >= headerStartOffset) {
				memRange = 2;
			}
			// content is replaced by clipToMemory's result, and the lengths and messages below use
			// that result.
			content = clipToMemory(offset, deviceSize, content,
					target.getLabel());
			if (memRange == 2) {
				// Cancelling logs and returns true without reportResult; with validations off the
				// header write goes ahead unprompted.
				if (AlertHandler.validationsEnabled()) {
					if (!AlertHandler.showDialog("showOptionDialog", "You are going to write part of the header. "
							+ "Write " + content.length + " bytes starting at address 0x"
							+ String.format("%02X", memoryStartAddr + offset)
							+ " .Do you want to procceed?", null, JOptionPane.YES_NO_OPTION,
							JOptionPane.ERROR_MESSAGE, null, null, null)) {
						printLine(new LogMessage(MessageLevel.INFO, "Operation canceled by user.",
								true));
						return true;
					}
				}
				// A header write needs the current header: it is read with splitThreshold as size,
				// and an empty read returns false.
				final byte[] data = device.readHeader(splitThreshold, AbstractMain.getSelectedPath() != null, false);
				if (null == data || data.length == 0) {
					printLine(new LogMessage(MessageLevel.ERROR, "Failed reading existing memory contents."));
					return false;
				}
				// Offsets are taken relative to headerStartOffset when overlaying into the header
				// layout.
				final MemoryTable headerModel = overlayData(headerTable, data, content, offset,
						headerStartOffset, false);
				OtpHeaderTab.setTable(headerModel);
				success = OtpTableIo.burnTable(headerModel, splitThreshold, "OH",
						0, "OTP", false, data, originalBinlessMode,
						verifyDuplicates);
			} else if (memRange == 1) {
				// A failed range check returns false without reportResult.
				if (!checkNvdsRange(nvdsStartAddrOffset, offset)) {
					return success;
				}
				// The NVDS block is read from nvdsStartAddrOffset; an empty read leaves success
				// false and falls through to the failure report.
				final byte[] data = FlashUtils.readOtpMemory(splitThreshold, false,
						false, "ON", nvdsStartAddrOffset, "OTP");
				if (null != data && data.length > 0) {
					final MemoryTable nvdsModel = overlayData(nvdsTable, data, content, offset,
							nvdsStartAddrOffset, true);
					success = OtpTableIo.burnTable(nvdsModel, splitThreshold, "ON",
							nvdsStartAddrOffset, "OTP", false, null,
							originalBinlessMode, verifyDuplicates);
				}
			} else {
				// Plain writes use UART when it is the active mode, else JTAG if connected; with
				// neither, success stays false.
				if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
					success = ProgrammerMain.getFramework().getUartController().connectAndWriteMemory(content, offset,
							content.length, splitThreshold, "OI", false, "OTP", false);
				} else if (ProgrammerMain.getFramework().getJtagManager().isConnected()) {
					success = ProgrammerMain.getFramework().getJtagManager().getCommunicator()
							.jtag_burn(content, offset, MemoryType.OTP, null, false,
									false);
				}
			}
		}
		reportResult(success,
				"Burned " + content.length + " bytes to address "
						+ String.format("0x%05X", memoryStartAddr + offset) + ".",
				"Failed burning OTP field at address "
						+ String.format("0x%05X", memoryStartAddr + offset) + ".");
		return success;
	}

	/**
	 * Lays out the current bytes, then copies data from index in minus out, the position relative
	 * to the block start, stopping at the layout end; for in 0x30 and out 0x20 the copy starts at
	 * index 16. Rows are rebuilt into a fresh "ON" or "OH" model, so the passed table only
	 * supplies row sizes and string flags.
	 */
	private MemoryTable overlayData(final MemoryTable table, byte[] deviceData, byte[] data,
									int in, int out, boolean isNvds) {
		deviceData = layoutBytes(table, deviceData, isNvds);
		int inCopy = in - out;
		for (int i = 0; i < data.length && inCopy + i < deviceData.length; i++)
			deviceData[inCopy + i] = data[i];
		final Object[][] newData =
				isNvds ? buildNvdsRows(deviceData, false, out, null, false)
						: buildHeaderRows(deviceData, false, null, false, false);
		final MemoryTable newTable = isNvds ? OtpTableIo.loadTableModel("ON")
				: OtpTableIo.loadTableModel("OH");
		newTable.refreshValues(newData);
		return newTable;
	}

	/**
	 * Requires offset to fall inside the NVDS block: diff, offset minus the block start, must lie
	 * in [0, nvdsSize). For start 0x10 and offset 0x18 diff is 8, which fails when the block is 8
	 * bytes.
	 */
	private boolean checkNvdsRange(int nvdsStartAddrOffset, int offset) {
		int diff = offset - nvdsStartAddrOffset;
		if (diff < 0) {
			printLine(new LogMessage(MessageLevel.ERROR,
					"NVDS start address (" + String.format("0x%02X", nvdsStartAddrOffset)
							+ ") is greater than the offset ("
							+ String.format("0x%02X", offset) + ")."));
			return false;
		}
		int nvdsSize = applyDefaults();
		if (diff >= nvdsSize) {
			printLine(new LogMessage(MessageLevel.ERROR,
					"The specified offset (" + String.format("0x%02X", offset)
							+ ") in combination with the specified NVDS start address ("
							+ String.format("0x%02X", nvdsStartAddrOffset)
							+ ") exceeds NVDS memory block size ("
							+ String.format("0x%02X", nvdsSize) + ")."));
			return false;
		}
		return true;
	}

	/**
	 * Computes the NVDS block size by summing column 1 of nvdsTable as decimal; an empty table
	 * gives 0, making every offset fail checkNvdsRange.
	 */
	private int applyDefaults() {
		int nvdsSize = 0;
		String[][] array = OtpConfigPanel.tableToArray(this.nvdsTable);
		for (int i = 0; i < array.length; i++)
			nvdsSize += Integer.parseInt(array[i][1], 10);
		return nvdsSize;
	}
}
