/*
 * Builds, validates and burns the OTP header of a chip over the UART or JTAG link that the
 * framework has active. assembleHeader drives the flow. buildEntries turns a flat image into table
 * rows (address, length, value, enumeration map, field type) using the layout held in the cache. A
 * chain of check methods then inspects or rewrites those rows and may ask the user, and the rows
 * that pass are concatenated back into one byte array. Rows are found by header address through
 * indexOfKey, so each check depends on the cached layout containing the addresses it names.
 * writeOtp burns bytes, records header writes in the log file that checkHeaderLog reads later, and
 * can pass control to updateHeaderField after a complete-OTP write.
 */
package com.pridarix.memory;

import bibliothek.gui.DockStation;
import bibliothek.gui.Dockable;

import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.memory.ChunkedFlashIo;
import com.d.sections.MemoryRegion;
import com.gui.layout.panel.ToolPanel;
import com.ralsanex.widget.ImageResource;
import com.lorrelia.OtpHeaderTab;
import com.lorrelia.OtpMemoryPanel;
import com.torradex.BurnHeaderPanel;
import com.Framework.BundledFile;
import com.Framework.DeviceUtils;
import com.Framework.FieldType;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.MemoryType;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.help.AlertHandler;
import com.Framework.help.FlashProgrammerCommand;
import com.Framework.docking.ToolType;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.CRC32;

import javax.swing.JOptionPane;

/**
 * The overrides of readOtpBytes, readHeader and isSupported explicitly select OtpReadable's
 * default methods through OtpReadable.super, while the remaining state comes from OtpMemoryBase.
 */
class OtpHeaderValidator extends OtpMemoryBase implements OtpReadable, ChunkedFlashIo {

	private static final int HALF_WORD_BYTES = 2;
	/**
	 * Word size is used three ways: in writeOtp's offset alignment test, as the chunk size for
	 * reversing non-string field bytes, and as the words-to-bytes factor for the DMA length field.
	 */
	private static final int WORD_BYTES = 4;

	public OtpHeaderValidator(final ToolType toolType, final MemoryType memoryType) {
		super(toolType, memoryType);
	}

	@Override
	protected int getDefaultAlignment() {
		// Returned to the base class as the default alignment; readBytes does not use this
		// constant directly but asks getAlignment().
		return 1;
	}

	@Override
	public byte[] readOtpBytes(int offset, int size, int alignment) {
		return OtpReadable.super.readOtpBytes(offset, size, alignment);
	}

	@Override
	public byte[] readHeader(int offset, boolean verbose, boolean interactive) {
		return OtpReadable.super.readHeader(offset, verbose, interactive);
	}

	@Override
	public byte[] readBytes(int offset, int count) {
		// Unlike readOtpBytes, the caller supplies no alignment here, so the current
		// getAlignment() value is passed on.
		return OtpReadable.super.readOtpBytes(offset, count, getAlignment());
	}

	@Override
	protected boolean writeOtp(byte[] data, int offset, int length) {
		boolean success = false;

		// Offsets must be multiples of WORD_BYTES. Offset 8 passes, while offset 6 leaves
		// remainder 2 and is rejected with false before any link is touched.
		if (!(offset % WORD_BYTES == 0)) {
			FlashUtils.logNotification(Severity.Error, "Offset must be word aligned.", "Invalid offset!");
			return success;
		} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			success = ProgrammerMain.getFramework().getUartController().connectAndWriteMemory(data, offset, data.length, length, name, false, getMemoryType().toString(), false);
		} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG && ProgrammerMain.getFramework().getJtagManager().isConnected()) {
			success = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_burn(data, offset, getMemoryType(), name, false, false);
		}

		if (success) {
			// Only a write to the complete-OTP region offers the header update. The third
			// argument, length, is forwarded and used as the alignment when header values are
			// burned.
			if (region == MemoryRegion.Otp_CompleteOtp) {
				updateHeaderField(offset, data.length, length);
			}
			// A header write is logged where checkHeaderLog looks for the last burn.
			if (offset == headerStartOffset) {
				String logPath = BurnHeaderPanel.getHeaderLogPath();
				// The dump is stored at the absolute address startAddress + offset. A null return
				// from writeDumpFile counts as a failed log write, which only warns and leaves
				// success unchanged.
				if (DeviceUtils.writeDumpFile(data, logPath, startAddress + offset, true) != null) {
					LogBuffer.log(ToolType.OH, Severity.Info, "Data written logged at " + logPath);
				} else {
					LogBuffer.log(ToolType.OH, Severity.Warning, "Cannot write to log file " + logPath);
				}
			}
		}

		return success;
	}

	/**
	 * Acts only when isDA1458x583 accepts the current chip name. The header field to change is
	 * named by the family defaults under BOOTLOADER_OFST_LENGTH_ADDR. After the user confirms,
	 * offset and length are packed into one value and burned through OtpHeaderTab with the given
	 * alignment.
	 */
	public void updateHeaderField(int offset, int length, int alignment) {
		if (ProgrammerMain.isDA1458x583(AbstractMain.getChipName())) {
			// Ask user to update header file according to bootloader's address and
			// length
			String headerFieldBootloaderOffsetAndLength = (String) AbstractMain.getFamilyResources()
					.getDefaults(AbstractMain.getChipName(), AbstractMain.getChipFamily()).get("BOOTLOADER_OFST_LENGTH_ADDR");

			if (FlashUtils.askUserConfirmation("Write DA14583 header fields?",
					"<html>Please confirm that the image that has just been written contains the custom bootloader.<br>If yes, should " + AbstractMain.getProductName()
							+ " update header field "
							+ headerFieldBootloaderOffsetAndLength + " with offset " + String.format("0x%02X", offset) + " and length "
							+ String.format("0x%02X", length) + "?</html>",
					name)) {
				// The map holds exactly one pair: the field name taken from the defaults, mapped
				// to the packed offset and length.
				HashMap headerMap = new HashMap();
				headerMap.put(headerFieldBootloaderOffsetAndLength, OtpMemoryPanel.packHeaderFields(offset, length));
				OtpHeaderTab.burnHeaderValues(headerMap, alignment);

				// now that the header value is changed, focus should be placed on
				// header tab
				if (AbstractMain.isGuiMode() && ToolboxMain.getPanelContext().getPanel(ToolType.OI) != null) {
					DockStation parent_bootloaderTab = ((ToolPanel) ToolboxMain.getPanelContext().getPanel(ToolType.OI).getDockable()).getDockParent();
					if (parent_bootloaderTab != null) {
						parent_bootloaderTab.setFrontDockable((Dockable) ToolboxMain.getPanelContext().getPanel(ToolType.OH).getDockable());
					}
					ToolboxMain.getDockFrontend().getController().setFocusedDockable((Dockable) ToolboxMain.getPanelContext().getPanel(ToolType.OH).getDockable(), false);
				}
			} else {

				// Declining marks the operation aborted; the bytes already burned by writeOtp stay
				// written.
				setAborted(true);
			}
		}
	}

	@Override
	public boolean isSupported() {
		return OtpReadable.super.isSupported();
	}

	/**
	 * Reads the ROM area over the active link. The requested size is romAreaSize, chosen from the
	 * ROM type, and readSize reaches only the UART call. Returns null for a negative offset, for a
	 * mode other than UART or a disconnected JTAG, and otherwise whatever the link returns.
	 */
	public byte[] readMemory(int readOffset, int readSize, boolean statusUpdateTitle, boolean statusUpdate) {
		byte[] data = null;

		ToolType toolType = ToolType.ON;
		if (readOffset < 0) {
			LogBuffer.log(toolType, Severity.Error, "Wrong offset.");
			return data;
		}
		// This local startAddress shadows the inherited field and appears only in the status
		// message. For example, offset 0x10 with a start parameter of 0x20000 logs 0x00020010.
		int startAddress = readOffset + getParameter(MemoryParam.StartAddress);
		// An unrecognised ROM type leaves the size at 0, and that 0 is both logged and passed to
		// the link.
		int romAreaSize = 0;
		if (FlashUtils.getRomType().equals("ROM_A")) {
			romAreaSize = ToolSettings.ROM_A_SIZE;

		} else if (FlashUtils.getRomType().equals("ROM_B")) {
			romAreaSize = ToolSettings.ROM_B_SIZE;
		}

		if (statusUpdateTitle) {
			LogBuffer.log(toolType, Severity.Info, "Started reading " + romAreaSize + " bytes from address " + String.format("0x%08X", startAddress) + ".");
		}

		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			// The UART call receives both sizes plus ToolType.ON's display name for progress
			// output; the JTAG read receives romAreaSize only.
			data = ProgrammerMain.getFramework().getUartController().readBlock(readOffset, romAreaSize, readSize, toolType.getDisplayName(), statusUpdate, getMemoryType().toString());
		} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG && ProgrammerMain.getFramework().getJtagManager().isConnected()) {
			data = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(readOffset, romAreaSize, getMemoryType(), toolType.getDisplayName(), true);
		}

		if (statusUpdateTitle) {
			if ((data != null) && (data.length > 0)) {
				LogBuffer.log(toolType, Severity.Info, "Reading is complete. Read " + data.length + " bytes.");
			} else {
				LogBuffer.log(toolType, Severity.Error, "Failed reading memory. Please try again.");
			}
		}

		return data;
	}

	/**
	 * Walks the cached layout in order and consumes imageBytes sequentially, so the image must
	 * hold at least the sum of all row lengths. Rows of a single cell carry no field and consume
	 * nothing. Cache cells 0, 1, 2 and 8 become address, length, field type and enumeration map.
	 * For example, rows of lengths 4 and 16 take image bytes 0..3 and then 4..19.
	 */
	private ArrayList buildEntries(byte[] imageBytes) {

		int index = 0;

		ArrayList entries = new ArrayList();

		// Each cached row must have an Integer length in cell 1 and a FieldType in cell 2, since
		// both are cast without checks.
		for (Object[] row : (ArrayList<Object[]>) getCache().getRows()) {
			if (row.length > 1) { // skip single-cell rows
				Object[] tableRow = new Object[5];
				tableRow[0] = row[0]; // address
				tableRow[1] = row[1]; // length

				FieldType currentField = (FieldType) row[2];

				// add values
				byte[] value = new byte[((Integer) tableRow[1]).intValue()];

				for (int j = 0; j < value.length; j++) {
					value[j] = imageBytes[index++];
				}

				// Non-string values pass through reverseBytesInChunks in WORD_BYTES chunks.
				// assembleHeader applies the same call again before concatenating, so every check
				// reads values in this converted order.
				if (!currentField.equals(FieldType.STRING)) {
					value = FlashUtils.reverseBytesInChunks(value, WORD_BYTES);
				}

				tableRow[2] = value;
				tableRow[3] = row[8];
				tableRow[4] = currentField;

				// add row to entries list
				entries.add(tableRow);
			}
		}

		return entries;
	}

	/**
	 * Linear scan that returns the index of the first row whose address equals the given HexNumber
	 * under HexNumber.equals, or -1 when no row matches.
	 */
	private int indexOfKey(ArrayList entries, HexNumber address) {
		int index = -1;

		for (int i = 0; i < entries.size(); i++) {
			Object[] row = (Object[]) entries.get(i);

			if ((row.length > 1)
					&& row[0].equals(address)) {
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * Returns null when either bound address is missing. Otherwise returns the hex text of every
	 * row from the start row to the end row inclusive, spaces removed. The signature words must
	 * sit contiguously in list order; if the end row came first, the loop never runs and an empty
	 * string results.
	 */
	private String readSignature(ToolType toolType, ArrayList entries) {
		String signature = "";

		int signatureStartAddrIndex = indexOfKey(entries, new HexNumber("47F94"));
		int signatureEndAddrIndex = indexOfKey(entries, new HexNumber("47FCC"));

		if (signatureStartAddrIndex == -1) {
			LogBuffer.log(toolType, Severity.Error, "Validation error. Cannot find address 0x47F94 in table. Please check header file");
			return null;
		} else if (signatureEndAddrIndex == -1) {
			LogBuffer.log(toolType, Severity.Error, "Validation error. Cannot find address 0x47FCC in table. Please check header file");
			return null;
		} else {
			// concatenate all signature words
			for (int i = signatureStartAddrIndex; i <= signatureEndAddrIndex; i++) {
				Object[] entry = (Object[]) entries.get(i);
				signature = signature + DeviceUtils.toHexString((byte[]) entry[2]).replaceAll(" ", "");
			}
		}

		return signature;
	}

	/**
	 * True when the text holds any character other than '0': "0000" gives false and "000A" gives
	 * true. Null or blank text counts as zero. Callers strip spaces first, because a space would
	 * count as non-zero.
	 */
	private boolean isNonZero(String inputString) {

		if ((inputString == null) || inputString.isBlank()) {
			return false;
		}

		char[] inputCharArray = inputString.toCharArray();

		for (int i = 0; i < inputCharArray.length; i++) {
			if (inputCharArray[i] != '0') {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns a three-way result read by assembleHeader. 1 means the trim file exists and the trim
	 * checks run. 0 means it is missing but the run goes on with trim checks skipped. -1 means an
	 * interactive user answered No and header assembly stops.
	 */
	private int checkTrimFile(ToolType toolType) {
		LogBuffer.log(toolType, Severity.Info, "Checking trim values....");

		String trimFileName = AbstractMain.getResourcePath(BundledFile.trim_values.getFileName(),
				AbstractMain.getChipFamily(), AbstractMain.getChipName());
		File trimFile = new File(trimFileName);

		// An existing file yields 1 whether or not a date can be read from it; the date is only
		// logged.
		if (trimFile.exists()) {
			Date dateLastModified = DeviceUtils.readDateFromFile(trimFile);

			if (dateLastModified != null) {
				LogBuffer.log(toolType, Severity.Info,
						"File containing trim values was last updated on " + (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(dateLastModified) + ".");

			}
			return 1;
		} else {
			// Every check here follows the same pattern. The warning is logged in GUI mode or in a
			// non-interactive command line, a Yes/No dialog appears only when interactive, and
			// without interaction the run proceeds.
			if (AbstractMain.isGuiMode() || (!AbstractMain.isGuiMode() && !DeviceUtils.isInteractive())) {
				LogBuffer.log(toolType, Severity.Warning, "File " + trimFile.getAbsolutePath() + ", containing Dialog's latest trim values could not be found. Trim values can not be validated.");
			}

			if (DeviceUtils.isInteractive()) {
				boolean dialogOptionYes =
						AlertHandler.showDialog("showOptionDialog",
								"<html>File " + trimFile.getAbsolutePath() + ", containing Dialog's latest trim values could not be found.<br>" +
										"Trim values can not be validated.<br>Do you want to proceed?</html>",
								"", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
								ImageResource.Warning.getIcon(), new Object[] { "Yes", "No" }, "No");
				if (dialogOptionYes) {
					return 0;
				} else {
					return -1;
				}
			} else {
				return 0;
			}
		}
	}

	/**
	 * Zero-valued trim fields pass without touching the file. For a set field, a missing file
	 * shows an error dialog yet returns true, and a property named trimValueName that is missing
	 * from the file triggers a warning and, when interactive, a question. Only a No answer to that
	 * question returns false.
	 */
	private boolean checkTrimValue(ToolType toolType, ArrayList entries, HexNumber address, String trimValueName) {

		String trimValue = DeviceUtils.toHexString(((byte[]) ((Object[]) entries.get(indexOfKey(entries, address)))[2])).replaceAll(" ", "");

		if (!isNonZero(trimValue)) {
			return true;
		}

		String fileName = AbstractMain.getResourcePath(BundledFile.trim_values.getFileName(),
				AbstractMain.getChipFamily(), AbstractMain.getChipName());

		File fileWithTrimValues = new File(fileName);

		if (!fileWithTrimValues.exists()) {
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "File " + fileWithTrimValues.getAbsolutePath() + " could not be found."
					, "", JOptionPane.ERROR_MESSAGE);

			return true;
		}

		String latestTrimValue = DeviceUtils.readPropertyValue(trimValueName, fileWithTrimValues);

		// When not interactive, a missing property is logged and then falls through to return
		// true.
		if (latestTrimValue == null) {
			if (AbstractMain.isGuiMode() || (!AbstractMain.isGuiMode() && !DeviceUtils.isInteractive())) {
				LogBuffer.log(toolType, Severity.Warning, "Expected trim value of " + trimValueName + " is missing from file " + fileWithTrimValues.getAbsolutePath() + ". Trim value of " + trimValueName
						+ " can not be validated.");
			}

			if (DeviceUtils.isInteractive()) {
				boolean dialogOptionYes = AlertHandler.showDialog("showOptionDialog",
						"<html>Expected trim value of " + trimValueName + " is missing from file " + fileWithTrimValues.getAbsolutePath() + ".<br>Trim value of " + trimValueName
								+ " can not be validated.<br>Do you want to proceed?</html>",
						"", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
						ImageResource.Warning.getIcon(), new Object[] { "Yes", "No" }, "No");
				if (dialogOptionYes) {
					return true; // proceed with header file creation
				} else {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * offset counts from the right end of the binary text, so bit 0 is the last character. For
	 * "0101", offset 0 reads index 3 ('1') and offset 1 reads index 2 ('0'). Offsets at or beyond
	 * the string length throw.
	 */
	private boolean isBitSet(String binaryFormOfFlag, int offset) {
		int index = binaryFormOfFlag.length() - 1 - offset;
		boolean isOne = false;

		if (binaryFormOfFlag.toCharArray()[index] == '1') {
			isOne = true;
		}

		return isOne;
	}

	/**
	 * Returns null when any blocking check answers false, and otherwise the concatenation of all
	 * row values. The order matters. checkDmaLength may rewrite the DMA row in place before the
	 * signature check and the final assembly read it. Trim checks run only when checkTrimFile
	 * returns 1. The 32KHz and package steps never block.
	 */
	public byte[] assembleHeader(byte[] imageBytes) {
		ToolType toolType = ToolType.OH;
		byte[] headerBytes = null;

		// read image file and create an array list with table entries containing
		// address, length, value, enumeration values and field type
		ArrayList entries = buildEntries(imageBytes);

		if ((entries == null) || entries.isEmpty()) {
			return headerBytes;
		}

		/*
		 * Check when the header was last burned
		 */
		checkHeaderLog(toolType);

		/*
		 * Check whether DMA Length is greater than an allowable value and show a
		 * validation dialog.
		 */
		if (!checkDmaLength(toolType, entries)) {
			return headerBytes;
		}

		/*
		 * Check if header value for remapping has the correct value
		 */
		if (!checkRemapFlag(toolType, entries)) {
			return headerBytes;
		}

		/*
		 * The customer code signature is only validated in GUI mode.
		 */
		if (AbstractMain.isGuiMode() && !checkCustomerSignature(toolType, entries)) {
			return headerBytes;
		}

		/*
		 * Check Trim File existence
		 */
		int retVal_trim = checkTrimFile(toolType);

		if (retVal_trim < 0) {
			return headerBytes;

		} else if (retVal_trim > 0) {

			/*
			 * Check RC16MHz Trim Value
			 */

			if (!checkRc16MhzTrim(toolType, entries)) {
				return headerBytes;
			}

			/*
			 * Check Band Gap Trim Value
			 */
			if (!checkBandGapTrim(toolType, entries)) {
				return headerBytes;
			}

			/*
			 * Check RFIO Trim Value
			 */
			if (!checkRfioTrim(toolType, entries)) {
				return headerBytes;
			}

			/*
			 * Check LNA Trim Value
			 */
			if (!checkLnaTrim(toolType, entries)) {
				return headerBytes;
			}

			/*
			 * Check XTAL16MHz Trim Value
			 */
			if (!checkXtalTrim(toolType, entries)) {
				return headerBytes;
			}

			/*
			 * Check VCO Trim Value
			 */
			if (!checkVcoTrim(toolType, entries)) {
				return headerBytes;
			}
		}

		if (!checkCalibrationFlag(toolType, entries)) {
			return headerBytes;
		}

		/*
		 * Check 32KHz Source Selection
		 */
		check32KhzSource(toolType, entries);

		/*
		 * Check Package Selection
		 */
		checkPackageSelection(toolType, entries);

		/*
		 * Initialize length of header
		 */
		int headerLength = 0;
		byte[] value;
		ArrayList valuesList = new ArrayList();

		// loop on entries
		for (Object[] row : (ArrayList<Object[]>) entries) {
			value = (byte[]) row[2];
			FieldType currentField = (FieldType) row[4];

			// reorder bytes of non-string fields
			if (!currentField.equals(FieldType.STRING)) {

				value = FlashUtils.reverseBytesInChunks(value, WORD_BYTES);
			}

			valuesList.add(value);

			headerLength += value.length;
		}

		// assemble binary array from values to be written
		if (valuesList != null && valuesList.size() > 0) {
			headerBytes = new byte[headerLength];
			int byteIndex = 0;
			for (byte[] row : (ArrayList<byte[]>) valuesList) {
				for (int i = 0; i < row.length; i++) {

					headerBytes[byteIndex] = row[i];
					byteIndex++;
				}
			}
		}

		return headerBytes;
	}

	/**
	 * Only logs: either the date read from the header log or a warning that it is absent. When the
	 * workspace is the user directory, the log is looked for in a Command_Line_Logs subfolder;
	 * otherwise it is looked for directly in the workspace.
	 */
	public void checkHeaderLog(ToolType toolType) {
		LogBuffer.log(toolType, Severity.Info, "Checking header log....");

		String filePath = AbstractMain.getWorkspaceDir();

		if (filePath.equals(AbstractMain.getUserDir())) {
			filePath += ToolSettings.fileSeparator + "Command_Line_Logs";
		}

		String headerLogFilePath = filePath + ToolSettings.fileSeparator + "header_log.txt";

		File headerLogFile = new File(headerLogFilePath);

		if (headerLogFile.exists()) {
			Date dateLastModified = DeviceUtils.readDateFromFile(headerLogFile);

			if (dateLastModified != null) {
				LogBuffer.log(toolType, Severity.Info, "Header was last burned on " + (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(dateLastModified) + ".");
			}
		} else {
			LogBuffer.log(toolType, Severity.Warning, "Header log file " + headerLogFilePath
					+ " could not be found. It will be created after header is burned for the first time.");

		}
	}

	/**
	 * The field holds a length in words. 8192 words × 4 = 32768 bytes is the limit, and any value
	 * at or above it is replaced with 8191 (written as the full word "00001FFF").
	 */
	private boolean checkDmaLength(ToolType toolType, ArrayList entries) {

		LogBuffer.log(toolType, Severity.Info, "Checking DMA length....");
		int dmaLengthIndex;
		try {
			// Any exception inside this try, such as a missing DMA row or a failing GUI lookup,
			// reaches the catch below, and the check then passes.
			dmaLengthIndex = indexOfKey(entries, new HexNumber("47FF8"));

			long dmaLength;

			try {
				// The hex text of the value is read as a word count. For example, "00001000" is
				// 4096 words, which is 16384 bytes and under the limit.
				dmaLength = Long.parseLong(DeviceUtils.toHexString(((byte[]) ((Object[]) entries.get(dmaLengthIndex))[2])).replaceAll(" ", ""), 16); // in words
			} catch (NumberFormatException nfe) {
				// string is not a Hex Decimal number so display is invalid
				return true;
			}

			if ((dmaLength * WORD_BYTES) >= 32768) {

				boolean dialogOptionYes = true;
				if (AbstractMain.isGuiMode() || (!AbstractMain.isGuiMode() && !DeviceUtils.isInteractive())) {
					LogBuffer.log(toolType, Severity.Warning, "DMA length should not be equal to or greater than " + String.format("0x%X", 8192)
							+ " words. It has been corrected to the maximum allowed value(" + String.format("0x%2X", 8191) + ").");
				}

				if (DeviceUtils.isInteractive()) {
					dialogOptionYes = AlertHandler.showDialog("showOptionDialog",
							"<html>DMA length should not be equal to or greater than " + String.format("0x%X", 8192)
									+ " words. Do you want to continue anyway?<br>" + "If yes, DMA length will be set to the maximum allowed value (" + String.format("0x%2X",
											8191)
											+ ").</html>",
							"Invalid DMA length!", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
							ImageResource.Warning.getIcon(), new String[] { "Yes", "No" }, "No");

					if (!dialogOptionYes) {
						return false; // do not proceed with header file creation
					}
				}

				// dialogOptionYes stays true when not interactive, so the clamp happens with only
				// the log entry. The new bytes replace the row's value, which assembleHeader later
				// concatenates.
				if (dialogOptionYes) {
					((Object[]) entries.get(dmaLengthIndex))[2] = DeviceUtils.hexToBytes(String.format("%08X", 8191));
				}
			} else if (AbstractMain.isGuiMode()) {
				// Otherwise, in GUI mode only, the DMA length is compared with the OI panel's
				// firmware image rounded up to words. A 10-byte image is ceil(10/4) = 3 words, so
				// a DMA length of 2 warns.
				byte[] firmwareImage = ToolboxMain.getPanelContext().getOiPanels().getMemoryConfig().getData();
				if (firmwareImage != null) {
					int imageLength = (int) Math.ceil((firmwareImage.length / (double) WORD_BYTES));
					if (imageLength > 0 && dmaLength < imageLength) {
						LogBuffer.log(toolType, Severity.Warning, "DMA length (" + String.format("%d", dmaLength)
								+ " words) should not be smaller than the image file code length (" + String.format("%d", imageLength) + " words).");

						if (DeviceUtils.isInteractive()) {
							boolean dialogOptionYes = AlertHandler.showDialog("showOptionDialog",
									"<html>DMA length (" + String.format("%d", dmaLength) + " words) should not be smaller<br>" + "than the image file code length (" + String.format("%d", imageLength)
											+ " words).<br>" + "Do you want to continue anyway?</html>",
									"Invalid DMA length!", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
									ImageResource.Warning.getIcon(), new String[] { "Yes", "No" }, "No");

							if (!dialogOptionYes) {
								return false; // do not proceed with header file creation
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// validation is skipped on unexpected errors
		}

		return true;
	}

	/**
	 * Warns only when the remap field reads exactly AAAAAAAA, ignoring case; any other value
	 * passes without a prompt. Returns false only when an interactive user answers No.
	 */
	private boolean checkRemapFlag(ToolType toolType, ArrayList entries) {
		LogBuffer.log(toolType, Severity.Info, "Checking remapping flag....");

		boolean dialogOptionYes = true;
		int remapFlagIndex = indexOfKey(entries, new HexNumber("47FF4"));
		String proposedValueOfRemappingFlag = "AAAAAAAA";
		String humanReadableBytesNoSpaces = DeviceUtils.toHexString((byte[]) ((Object[]) entries.get(remapFlagIndex))[2]).replaceAll(" ", "");

		if ((humanReadableBytesNoSpaces != null) && (humanReadableBytesNoSpaces.equalsIgnoreCase(proposedValueOfRemappingFlag))) {
			if (AbstractMain.isGuiMode() || (!AbstractMain.isGuiMode() && !DeviceUtils.isInteractive())) {
				LogBuffer.log(toolType, Severity.Warning, "Remapping flag value will change to 0x" + proposedValueOfRemappingFlag);
			}

			if (DeviceUtils.isInteractive()) {
				dialogOptionYes = AlertHandler.showDialog("showOptionDialog",
						"<html>Remapping flag value will change to 0x" + proposedValueOfRemappingFlag + "This will remap the system to the OTP the next time it wakes up."
								+ "<br>Do you want to proceed?</html>",
						"Remapping flag changed!", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
						ImageResource.Warning.getIcon(), new String[] { "Yes", "No" }, "No");
			}

			if (dialogOptionYes) {
				return true; // proceed with header file creation
			} else {
				return false;
			}
		}

		return true;
	}

	/**
	 * Checks in order: the start address exists, the signature words are readable, the signature
	 * is non-zero (an all-zero signature passes at once), an image is available, an algorithm is
	 * chosen, and the DMA length is non-zero. Only after all of these is the hash compared. Each
	 * warning path returns the user's answer when interactive and true otherwise.
	 */
	private boolean checkCustomerSignature(ToolType toolType, ArrayList entries) {
		LogBuffer.log(toolType, Severity.Info, "Checking custommer code signature....");

		if (indexOfKey(entries, new HexNumber("47F94")) == -1) {
			LogBuffer.log(toolType, Severity.Error, "Validation error. Cannot find address 0x47F94 in table. Please check header file.");
			return false;
		}

		String signature;
		signature = readSignature(toolType, entries);
		if (signature == null) {
			LogBuffer.log(toolType, Severity.Error, "Validation error. Cannot retrieve signature code from header table. Please check header table contents.");
			return false;
		} else {
			if (!isNonZero(signature)) {
				return true;
			}
		}

		// The algorithm row's text is compared with the four names below. If it matches none of
		// them, hashed stays null and the compare further down reports a mismatch.
		String algorithm = DeviceUtils.toHexString((byte[]) ((Object[]) entries.get(indexOfKey(entries, new HexNumber("47FD0"))))[2]).replaceAll(" ", "");
		String SHA1 = "SHA-1";
		String CRC32 = "CRC32";
		String MD5 = "MD5";
		String none = "None";
		byte[] binImage = null;

		// The image comes from the OI panel in GUI mode, and otherwise from the last image data
		// held by FlashProgrammerCommand.
		if (AbstractMain.isGuiMode()) {
			binImage = ToolboxMain.getPanelContext().getOiPanels().getMemoryConfig().getData();
		} else {
			binImage = FlashProgrammerCommand.getLastImageData();
		}

		// This point is reached only with a non-zero signature, so the signature length test
		// always holds here; an absent or empty image means no hash can be made.
		if ((binImage == null || (binImage != null && binImage.length == 0)) && (signature != null && signature.length() > 0)) {
			if (AbstractMain.isGuiMode() || (!AbstractMain.isGuiMode() && !DeviceUtils.isInteractive())) {
				LogBuffer.log(toolType, Severity.Warning, "No firware file has been selected for download in OTP while a customer code signature has been provided. No customer code validation can be performed.");
			}

			if (DeviceUtils.isInteractive()) {
				return AlertHandler.showDialog("showOptionDialog",
						"<html>No firmware file has been selected for download in OTP while a customer code signature has been provided." + "<br> No customer code validation can be performed."
								+ "<br>Do you want to proceed?</html>",
						"", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
						ImageResource.Warning.getIcon(), new Object[] { "Yes", "No" }, "No");
			} else {
				return true;
			}
		} else if (algorithm.equals(none) && (signature != null && signature.length() > 0)) {
			if (AbstractMain.isGuiMode() || (!AbstractMain.isGuiMode() && !DeviceUtils.isInteractive())) {
				LogBuffer.log(toolType, Severity.Warning,
						"No signature algorithm has been selected while a customer code signature has been provided. No customer code validation can be performed.");
			}

			if (DeviceUtils.isInteractive()) {
				return AlertHandler.showDialog("showOptionDialog",
						"<html>No signature algorithm has been selected while a customer code signature has been provided." + "<br>No customer code validation can be performed."
								+ "<br>Do you want to proceed?</html>",
						"", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
						ImageResource.Warning.getIcon(), new Object[] { "Yes", "No" }, "No");
			} else {
				return true;
			}
		} else {
			byte[] imageBytes;

			String headerTabHexNumber = DeviceUtils.toHexString(((byte[]) ((Object[]) entries.get(indexOfKey(entries, new HexNumber("47FF8"))))[2])).replaceAll(" ", "");

			// The DMA row holds words, so "00000100" gives 256 × 4 = 1024 bytes.
			Long dmaLengthInBytes = Long.parseLong(headerTabHexNumber, 16) * WORD_BYTES;

			// A zero DMA length only shows a message and passes, because there would be no bytes
			// to hash.
			if (dmaLengthInBytes == 0) {
				if (AbstractMain.isGuiMode() || (!AbstractMain.isGuiMode() && !DeviceUtils.isInteractive())) {
					LogBuffer.log(toolType, Severity.Warning, "Dma length is 0. No customer code validation can be performed.");
				}

				if (DeviceUtils.isInteractive()) {
					AlertHandler.showDialog("showMessageDialog", "<html>Dma length is 0. No customer code validation can be performed.</html>", "", JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE,
							ImageResource.Warning.getIcon(), null, "");
				}

				return true;
			}

			// Capped at 32768 bytes; parsing the hex text of 32768 gives back the same number.
			if (dmaLengthInBytes > 32768) {
				dmaLengthInBytes = Long.parseLong(Integer.toHexString(32768), 16);
			}

			// Only the first dmaLengthInBytes bytes of the image are hashed. A 4000-byte image
			// with a DMA length of 1024 bytes hashes bytes 0..1023, while an image shorter than
			// the DMA length is hashed whole.
			if (binImage.length >= dmaLengthInBytes && dmaLengthInBytes > 0) {
				imageBytes = new byte[(dmaLengthInBytes).intValue()];

				for (int j = 0; j < dmaLengthInBytes; j++) {
					imageBytes[j] = binImage[j];
				}
			} else {
				imageBytes = binImage;
			}

			String hashed = null;

			// CRC32 yields the checksum as uppercase hex. MD5 and SHA-1 use MessageDigest, with
			// the algorithm text as its name, and render the digest through toHexString with
			// spaces removed.
			if (algorithm.equals(CRC32)) {
				CRC32 crc = new CRC32();
				crc.update(imageBytes);
				hashed = String.format("%X", crc.getValue());
			} else if (algorithm.equals(MD5) || algorithm.equals(SHA1)) {
				MessageDigest md = null;

				try {
					md = java.security.MessageDigest.getInstance(algorithm);
				} catch (NoSuchAlgorithmException e) {
					// this should never occur
				}

				hashed = DeviceUtils.toHexString(md.digest(imageBytes)).replaceAll(" ", "");
			} else if (algorithm.equals(SHA1)) {
				MessageDigest md = null;

				try {
					md = java.security.MessageDigest.getInstance(algorithm);
				} catch (NoSuchAlgorithmException e) {
					// this should never occur
				}

				hashed = DeviceUtils.toHexString(md.digest(imageBytes)).replaceAll(" ", "");
			} else if (algorithm.equals(none)) {
				return true; // no signature algorithm selected
			}
			// The signature text goes through hexToBytes and then bytesToHex so that its form
			// matches the hash text before the string compare.
			byte[] sigBytes = DeviceUtils.hexToBytes(signature);
			String signatureBytesFormatted = DeviceUtils.bytesToHex(sigBytes);

			if (!signatureBytesFormatted.equals(hashed)) {
				if (AbstractMain.isGuiMode() || (!AbstractMain.isGuiMode() && !DeviceUtils.isInteractive())) {
					LogBuffer.log(toolType, Severity.Warning, "Customer code signature does not match with the estimated hash value.");
				}

				if (DeviceUtils.isInteractive()) {
					return AlertHandler.showDialog("showOptionDialog",
							"<html>Customer code signature does not match with the estimated hash value." + "<br>Do you want to proceed?"
									+ "</html>",
							"", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
							ImageResource.Warning.getIcon(), new Object[] { "Yes", "No" }, "No");

				} else {
					return true;
				}
			}
		}

		return true;
	}

	/**
	 * The six trim wrappers differ only in the header address they read and the property name they
	 * look up in the trim values file.
	 */
	private boolean checkRc16MhzTrim(ToolType toolType, ArrayList entries) {
		LogBuffer.log(toolType, Severity.Info, "Checking RC16MHz trim Value....");

		return checkTrimValue(toolType, entries, new HexNumber("47F88"), "RC16MHz");
	}

	private boolean checkBandGapTrim(ToolType toolType, ArrayList entries) {
		LogBuffer.log(toolType, Severity.Info, "Checking BandGap trim value....");

		return checkTrimValue(toolType, entries, new HexNumber("47F84"), "BandGap");
	}

	private boolean checkRfioTrim(ToolType toolType, ArrayList entries) {
		LogBuffer.log(toolType, Severity.Info, "Checking RFIO trim value....");

		return checkTrimValue(toolType, entries, new HexNumber("47F80"), "RFIO");
	}

	private boolean checkLnaTrim(ToolType toolType, ArrayList entries) {
		LogBuffer.log(toolType, Severity.Info, "Checking LNA trim value....");

		return checkTrimValue(toolType, entries, new HexNumber("47F7C"), "LNA");
	}

	private boolean checkXtalTrim(ToolType toolType, ArrayList entries) {
		LogBuffer.log(toolType, Severity.Info, "Checking XTAL16MHz trim value....");

		return checkTrimValue(toolType, entries, new HexNumber("47F8C"), "XTAL16MHz");
	}

	private boolean checkVcoTrim(ToolType toolType, ArrayList entries) {
		LogBuffer.log(toolType, Severity.Info, "Checking VCO trim value....");

		return checkTrimValue(toolType, entries, new HexNumber("47F90"), "VCO");
	}

	/**
	 * Compares the calibration flag at 47F78 with the six trim rows. When the flag is non-zero,
	 * its upper 16 bits must equal the configured start value, and each of its low six bits must
	 * match whether the paired trim is non-zero: bit 0 LNA, 1 RFIO, 2 BandGap, 3 RC16MHz, 4
	 * XTAL16MHz, 5 VCO. When the flag is zero, any non-zero trim is reported.
	 */
	private boolean checkCalibrationFlag(ToolType toolType, ArrayList entries) {
		LogBuffer.log(toolType, Severity.Info, "Checking callibration flag....");

		// Get flag value
		String flagValue = DeviceUtils.toHexString((byte[]) ((Object[]) entries.get(indexOfKey(entries, new HexNumber("47F78"))))[2]).replaceAll(" ", "");

		// Get value that calibration flag should start from
		String startFlagValue = (String) ((HashMap) ToolSettings.HEADER_FIELD_PROPERTIES.get("47F78")).get("start");

		boolean vcoTrimValueExists = false;
		boolean xtalTrimValueExists = false;
		boolean rc16TrimValueExists = false;
		boolean bandGapTrimValueExists = false;
		boolean rfioTrimValueExists = false;
		boolean lnaTrimValueExists = false;

		// Get trim values
		String vcoTrim = DeviceUtils.toHexString((byte[]) ((Object[]) entries.get(indexOfKey(entries, new HexNumber("47F90"))))[2]).replaceAll(" ", "");
		String xtalTrim = DeviceUtils.toHexString((byte[]) ((Object[]) entries.get(indexOfKey(entries, new HexNumber("47F8C"))))[2]).replaceAll(" ", "");
		String rc16Trim = DeviceUtils.toHexString((byte[]) ((Object[]) entries.get(indexOfKey(entries, new HexNumber("47F88"))))[2]).replaceAll(" ", "");
		String bandGapTrim = DeviceUtils.toHexString((byte[]) ((Object[]) entries.get(indexOfKey(entries, new HexNumber("47F84"))))[2]).replaceAll(" ", "");
		String rfioTrim = DeviceUtils.toHexString((byte[]) ((Object[]) entries.get(indexOfKey(entries, new HexNumber("47F80"))))[2]).replaceAll(" ", "");
		String lnaTrim = DeviceUtils.toHexString((byte[]) ((Object[]) entries.get(indexOfKey(entries, new HexNumber("47F7C"))))[2]).replaceAll(" ", "");

		if (isNonZero(vcoTrim)) {
			vcoTrimValueExists = true;
		}

		if (isNonZero(xtalTrim)) {
			xtalTrimValueExists = true;
		}

		if (isNonZero(rc16Trim)) {
			rc16TrimValueExists = true;
		}

		if (isNonZero(bandGapTrim)) {
			bandGapTrimValueExists = true;
		}

		if (isNonZero(rfioTrim)) {
			rfioTrimValueExists = true;
		}

		if (isNonZero(lnaTrim)) {
			lnaTrimValueExists = true;
		}

		// check if callibration flag has the correct value
		if (isNonZero(flagValue)) {
			int startFlagValueInt = Integer.parseInt(startFlagValue, 16);

			// Turning the flag into a 32-character binary string fixes the bit positions.
			// "A5A5003F" puts 1010010110100101 (0xA5A5 = 42405) in the first 16 characters and
			// ones in the last six.
			String hexToBinaryFormat = Long.toBinaryString(Long.parseLong(flagValue, 16));
			hexToBinaryFormat = DeviceUtils.padLeftWithZeros(hexToBinaryFormat, 32);

			int flagStartValue_int = 0;
			try {
				flagStartValue_int = Integer.parseInt(hexToBinaryFormat.substring(0, 16), 2);
			} catch (NumberFormatException e) {
				// not a binary string, so the start value stays 0
			}

			// A start mismatch asks once, before the per-bit checks; answering Yes goes on to
			// those checks.
			if (startFlagValueInt != flagStartValue_int) {
				if (AbstractMain.isGuiMode() || (!AbstractMain.isGuiMode() && !DeviceUtils.isInteractive())) {
					LogBuffer.log(toolType, Severity.Warning, "Calibration flag should start with the value 0xA5A5");
				}

				if (DeviceUtils.isInteractive()) {
					boolean dialogOptionYes = AlertHandler.showDialog("showOptionDialog",
							"<html>Calibration flag should start with the value 0xA5A5." + "<br>Do you want to proceed?</html>",
							"", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
							ImageResource.Warning.getIcon(), new Object[] { "Yes", "No" }, "No");

					if (!dialogOptionYes) {
						return false;
					}
				}
			}

			boolean cFlagIsInconsistent[] = new boolean[6];

			// Each test is an exclusive or: inconsistent when a trim is set but its bit is clear,
			// or when the bit is set but the trim is zero. With flag A5A50005 and only the LNA and
			// BandGap trims non-zero, all six entries come out false.
			if ((lnaTrimValueExists && !isBitSet(hexToBinaryFormat, 0)) | (!lnaTrimValueExists & isBitSet(hexToBinaryFormat, 0))) {
				cFlagIsInconsistent[0] = true;
			} else {
				cFlagIsInconsistent[0] = false;
			}
			if ((rfioTrimValueExists && !isBitSet(hexToBinaryFormat, 1)) | (!rfioTrimValueExists & isBitSet(hexToBinaryFormat, 1))) {
				cFlagIsInconsistent[1] = true;
			} else {
				cFlagIsInconsistent[1] = false;
			}

			if ((bandGapTrimValueExists && !isBitSet(hexToBinaryFormat, 2)) | (!bandGapTrimValueExists & isBitSet(hexToBinaryFormat, 2))) {
				cFlagIsInconsistent[2] = true;
			} else {
				cFlagIsInconsistent[2] = false;
			}
			if ((rc16TrimValueExists && !isBitSet(hexToBinaryFormat, 3)) | (!rc16TrimValueExists & isBitSet(hexToBinaryFormat, 3))) {
				cFlagIsInconsistent[3] = true;
			} else {
				cFlagIsInconsistent[3] = false;
			}
			if ((xtalTrimValueExists && !isBitSet(hexToBinaryFormat, 4)) | (!xtalTrimValueExists & isBitSet(hexToBinaryFormat, 4))) {
				cFlagIsInconsistent[4] = true;
			} else {
				cFlagIsInconsistent[4] = false;
			}
			if ((vcoTrimValueExists && !isBitSet(hexToBinaryFormat, 5)) | (!vcoTrimValueExists & isBitSet(hexToBinaryFormat, 5))) {
				cFlagIsInconsistent[5] = true;
			} else {
				cFlagIsInconsistent[5] = false;
			}

			// check if no trim value has been set while the respective bit in
			// callibration flag has been set or vice versa

			// add all true's
			int numOfInconsistencies = 0;
			// The names follow the bit order used in cFlagIsInconsistent.
			String[] cFlagNames = new String[] { "LNA", "RFIO", "BandGap", "RC16MHz", "XTAL16MHz", "VCO" };
			for (int i = 0; i < cFlagIsInconsistent.length; i++) {
				if (cFlagIsInconsistent[i]) {
					numOfInconsistencies++;
				}
			}

			if (numOfInconsistencies > 0) {
				String errorMessage = null;
				String errorMessageFormatted_HTML = null;

				// Several mismatches are listed separated by commas, with a period added only when
				// VCO, the last entry, is among them; a single mismatch gets its own sentence.
				if (numOfInconsistencies > 1) {
					errorMessage = "The following trim values have been set while the respective callibration flag bit has not been set or vice versa: ";

					for (int i = 0; i < cFlagIsInconsistent.length; i++) {
						if (i == (cFlagIsInconsistent.length - 1)) // last element on
						// the array
						{
							if (cFlagIsInconsistent[i]) {
								errorMessage += cFlagNames[i] + ".";
							}
						} else {
							if (cFlagIsInconsistent[i]) {
								errorMessage += cFlagNames[i] + ", ";
							}
						}
					}

					errorMessageFormatted_HTML = "<html>" + errorMessage + "<br>Do you want to proceed?</html>";
				} else if (numOfInconsistencies == 1) {
					errorMessage = "Trim value of ";

					for (int i = 0; i < cFlagIsInconsistent.length; i++) {
						if (cFlagIsInconsistent[i]) {
							errorMessage += cFlagNames[i];
						}
					}

					errorMessage += " has been set while the respective callibration flag bit has not been set or vice versa.";
					errorMessageFormatted_HTML = "<html>" + errorMessage + "<br> Do you want to proceed?</html>";
				}

				if (AbstractMain.isGuiMode() || (!AbstractMain.isGuiMode() && !DeviceUtils.isInteractive())) {
					LogBuffer.log(toolType, Severity.Warning, errorMessage);
				}

				if (DeviceUtils.isInteractive()) {
					boolean dialogOptionYes = AlertHandler.showDialog("showOptionDialog", errorMessageFormatted_HTML, "", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
							ImageResource.Warning.getIcon(), new Object[] { "Yes", "No" }, "No");

					if (!dialogOptionYes) {
						return false;
					}
				}
			}
		} else {
			// cFlag is 0 but some trim values have been set
			if (rc16TrimValueExists || xtalTrimValueExists || vcoTrimValueExists || bandGapTrimValueExists || rfioTrimValueExists || lnaTrimValueExists) {
				String errorMessage = "Trim flag values have been set while calibration flag value has bot been set.";
				String errorMessageFormatted_HTML = "<html>" + errorMessage + "<br>Do you want to proceed?</html>";

				if (AbstractMain.isGuiMode() || (!AbstractMain.isGuiMode() && !DeviceUtils.isInteractive())) {
					LogBuffer.log(toolType, Severity.Warning, errorMessage);
				}

				if (DeviceUtils.isInteractive()) {
					boolean dialogOptionYes = AlertHandler.showDialog("showOptionDialog", errorMessageFormatted_HTML, "", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
							ImageResource.Warning.getIcon(), new Object[] { "Yes", "No" }, "No");

					if (!dialogOptionYes) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Only logs. The field's hex text is looked up among the values of the row's enumeration map,
	 * and the first matching key found is reported. HashMap order is unspecified, so with
	 * duplicate values any matching key may be named.
	 */
	private void check32KhzSource(ToolType toolType, ArrayList entries) {
		LogBuffer.log(toolType, Severity.Info, "Checking 32KHz source selection....");
		int the32KhzSourceIndex = indexOfKey(entries, new HexNumber("47F74"));

		if (the32KhzSourceIndex > -1) {
			String value32Khz = DeviceUtils.toHexString(((byte[]) ((Object[]) entries.get(the32KhzSourceIndex))[2])).replaceAll(" ", "");

			HashMap enumVals = (HashMap) ((Object[]) entries.get(the32KhzSourceIndex))[3];

			for (Iterator iterator = enumVals.keySet().iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();

				if (((String) enumVals.get(key)).equals(value32Khz)) {
					LogBuffer.log(toolType, Severity.Info, key + " has been selected as the 32KHz source.");
					break;
				}
			}
		}

	}

	/**
	 * Same reverse lookup as check32KhzSource, applied to the package field at 47F70; it only logs
	 * and never blocks.
	 */
	private void checkPackageSelection(ToolType toolType, ArrayList entries) {
		LogBuffer.log(toolType, Severity.Info, "Checking package selection....");
		int packageSelectionIndex = indexOfKey(entries, new HexNumber("47F70"));

		if (packageSelectionIndex > -1) {
			String packageSelection = DeviceUtils.toHexString(((byte[]) ((Object[]) entries.get(packageSelectionIndex))[2])).replaceAll(" ", "");

			HashMap enumVals = (HashMap) ((Object[]) entries.get(packageSelectionIndex))[3];

			for (Iterator iterator = enumVals.keySet().iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();

				if (((String) enumVals.get(key)).equals(packageSelection)) {
					LogBuffer.log(toolType, Severity.Info, key + " package has been selected.");
					break;
				}
			}
		}
	}

	@Override
	public int getMemorySize() {
		// Returns the inherited size field unchanged; nothing in this class computes it.
		return size;
	}
}
