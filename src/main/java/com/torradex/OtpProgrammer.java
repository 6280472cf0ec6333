package com.torradex;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.ImageFormat;
import com.Framework.MemoryTarget;
import com.Framework.MemoryType;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.Framework.help.AlertHandler;
import com.Framework.help.LogMessage;
import com.Framework.help.MessageLevel;
import com.ai.configtable.MemoryTable;
import com.talvivex.HexFile;
import com.talvivex.SegmentedHexWriter;
import com.talvivex.TableHexWriter;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.pridarix.OtpTableIo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;

/**
 * Contains the shared elements of the OTP programming classes.
 *
 */
@SuppressWarnings("unused")
public abstract class OtpProgrammer 
{
	/**
	 * Process-wide switch, set through setValidationDisabled; isValidationEnabled also reports
	 * false when this is true.
	 */
	private static boolean validationDisabled = false;
	
	/** The panel holding the UI components. */
	public OtpPanel panel;
	/** The singleton instance. */
	protected static OtpProgrammer instance = null;
	
	/** Path of the file the memory contents are saved to. */
	public String fileName;
	/** Path of the file that was last imported. */
	public String filePath;
	/** Shared buffer used by the subclasses. */
	public static byte[] sharedBuffer;
	/** Data read or to be written in OTP memory. */
	public byte[] data;
	/** Data length of OTP memory contents. */
	public int dataLength = 0;

	/** Lock flag used by the subclasses. */
	protected static boolean locked = false;
	/** The page size. */
	protected int pageSize = 8;
	
	/**
	 * Gets the UI panel.
	 * @return the organized GUI components.
	 */
	public abstract OtpPanel getPanel();
	/** Resets the state of the manager. */
	public abstract void reset();
	/** Opens the connection to the OTP memory. */
	protected abstract void connect();
	/** Burns data to OTP memory. */
	protected abstract void burn();
	/**
	 * Reads data from OTP memory.
	 * @param goldenChip - True to execute read procedure on a Golden Chip.
	 * @param insensitive - True to read without using a cancellable dialog.
	 */
	protected abstract void read(boolean goldenChip, boolean insensitive);
	/** Sets the data field.
	 * @param data array of bytes to be burned.
	 */
	public abstract void setData(byte[] data);
	/** Gets the data field. */
	public abstract byte[] getData();
	/** Sets the page size. */
	public abstract void setPageSize(int pageSize);
	/**
	 * Writes the given data to OTP memory.
	 * @param data - the bytes to be written.
	 */
	public abstract void writeData(byte[] data);
	/**
	 * Save OTP memory contents to a file.
	 * @param filePath - path of the file.
	 */
	protected abstract void saveFile(String filePath);
	/** Initializes the panel with the UI components. */
	public OtpProgrammer() 
	{
		// Set before the panel is built, so the most recently constructed programmer replaces any
		// earlier one as the shared instance.
		instance = this;
		initPanel();
	}
	/** Creates the panel and registers the button listeners. */
	private void initPanel() {
		panel = new OtpPanel(this);
		ProgrammerMain.getFilterFields().add(panel.getFileField());
		ProgrammerMain.getFilterFields().add(panel.getOffsetField());
		// Each listener keeps this object and forwards to it, so the subclass decides what
		// Connect, Read, Save, Burn and Browse do.
		panel.getConnectButton().addActionListener(new OtpConnectListener(this));
		panel.getReadButton().addActionListener(new OtpReadListener(this));
		panel.getSaveButton().addActionListener(new SaveListener(this));
		panel.getBurnButton().addActionListener(new OtpBurnListener(this));
		panel.getBrowseButton().addActionListener(new BrowseListener(this));
	}
	/** Used for debugging purposes.
	 * @param bytes input sequence to decode.
	 */
	@SuppressWarnings("discdist")
	private void dumpInts(byte[] bytes) {
		// The length must be a multiple of 4, because each step reads bytes i to i+3.
		int[] integers = new int[bytes.length / 4];
		int intCount = 0;
		for (int i = 0; i < bytes.length; i += 4) {
			// Always little endian: bytes 0x78 0x56 0x34 0x12 give 0x12345678.
			int hexInt = packInt(bytes[i], bytes[i+1], bytes[i+2], bytes[i+3], true);
			integers[intCount++] = hexInt;
		}
		String filePath = "C:\\Users\\devuser\\Desktop\\ints.txt";
		File fd = new File(filePath);
		if(!fd.exists()) {
			try {
				fd.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		FileWriter fileWriter = null;
		try {
			// Opened with append set to false, so every dump replaces the previous file contents.
			fileWriter = new FileWriter(filePath, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
		BufferedWriter bWriter = new BufferedWriter(fileWriter);
		for(int i = 0; i < integers.length; i++) {
			try {
				bWriter.write(String.format("0x%08X ", integers[i]));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			bWriter.close();
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Converts the given byte sequence to a 32-bit integer.
	 * @param lsB byte containing the LSB contents of the int.
	 * @param llB byte containing the LLB contents of the int.
	 * @param lhB byte containing the LHB contents of the int.
	 * @param msB byte containing the MSB contents of the int.
	 * @param littleEndian - true if input is little endian.
	 * @return 32-bit integer from the given bytes.
	 */
	public static int packInt(byte lsB, byte llB, byte lhB, byte msB, boolean littleEndian) {
		// Only the top byte is left unmasked, because shifting it by 24 drops its sign-extension
		// bits. The other bytes need & 0xFF so that a negative byte cannot set higher bits.
		if (littleEndian) {
			// The last argument becomes the top byte: (0x78, 0x56, 0x34, 0x12, true) gives
			// 0x12345678.
			return (msB << 24 | (lhB & 0xFF) << 16 | (llB & 0xFF) << 8
					| (lsB & 0xFF));
		} else {		
			// The first argument becomes the top byte: (0x78, 0x56, 0x34, 0x12, false) gives
			// 0x78563412.
			return (lsB << 24 | (llB & 0xFF) << 16 | (lhB & 0xFF) << 8
					| (msB & 0xFF));
		}
	}
	/** Browse button action. */
	protected void importFile() {
		String path = ByteUtils.chooseFilePath(filePath,
				(FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin files"), 1);
		
		// A cancelled chooser returns null and leaves data, the path and the tables unchanged.
		if (path != null) {
			// Passed back to chooseFilePath on the next browse.
			filePath = path;						// cache the new file's path
			panel.getFileField().setText(path);
			// Only used in the ignored-bytes message below. For the three listed families the hex
			// entry address is added to it.
			int baseAddr = ToolSettings.OFFSET_OTP;
			// This test ignores case, so a name ending in "HEX" is also imported as a hex file.
			if (path.toLowerCase().endsWith("hex") || path.toLowerCase().endsWith("ihex")) 
			{// if the file to be imported is a hex file
				ArrayList<Object[]> hexData = null;	// the contents of the hex file
				int ignoredBytes;					// bytes skipped while parsing
				if (AbstractMain.getChipFamily().equals(ChipFamily.DA1458x) ||
						AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586) ||
						AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)) 
				{
					// The cast relies on HexFile.create returning a TableHexWriter for these
					// families.
					TableHexWriter hr = (TableHexWriter) HexFile.create(path, false, "OI");
					hexData = hr.parse();			// parse the original hex file
					if (hexData == null) 
					{
						LogBuffer.log(ToolType.OI, Severity.Error, 
								"Failed importing data from file " + path + ".");
						return;
					}
					data = hr.getBytes();
					// For these two families every parsed byte counts. DA1458x counts only the
					// filled bytes and reports the skipped records as ignored.
					if (AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586) ||
							AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)) 
					{
						dataLength = data.length;
						ignoredBytes = 0;
					} else {
						dataLength = hr.getFilledCount();	// get all buffered bytes
						ignoredBytes = hr.loadRecords();
					}
					baseAddr += hr.getEntryAddress();
				}
				else{
					boolean removeHeader = false;
					HexFile hr = HexFile.create(path, removeHeader, "OI");
					hexData = hr.parse();			// parse the original hex file
					if (hexData == null) 
					{
						LogBuffer.log(ToolType.OI, Severity.Error, 
								"Failed importing data from file " + path + ".");
						return;
					}
					data = hr.getBytes();			// get all parsed bytes
					dataLength = data.length;
					ignoredBytes = 0;
				}
				
				if (hexData != null) {				// if the hex holds other data
					// Rows have exactly 3 columns, so each parsed record must hold at most 3
					// entries.
					Object[][] temp = new Object[hexData.size()][3];
					for (int i = 0; i < hexData.size(); i++) 
					{
						Object[] record = hexData.get(i);
						for (int j = 0; j < record.length; j++) 
						{
							if (j == 0) 
							{
								try {
									temp[i][j] = new HexNumber((String) 
											record[j]);
								} catch (NumberFormatException e) {
									// Aborts after data and dataLength have already been replaced,
									// so the file table keeps its previous contents.
									LogBuffer.log(ToolType.SPI, Severity.Error, 
											"Wrong address format found: " + 
											(String) record[j]);
									return;
								}
							} else {
								temp[i][j] = record[j];
							}
						}
					}
					MemoryTable updatedFileTable = MemoryTable
							.createTable(temp, this);// create modified table
					panel.setFileTable(updatedFileTable);
					LogBuffer.log(ToolType.OI, Severity.Info, "Header records "
							+ "have been removed from hex file " + path + ".");
				}
				// Can only be non-zero in the DA1458x branch.
				if (ignoredBytes > 0) {
					LogBuffer.log(ToolType.OI, Severity.Info, "Read " + dataLength + " bytes from file " + path + ". "
							+ ignoredBytes
							+ " bytes have been ignored because their record address was greater or equal to "
							+ String.format("0x%5X", baseAddr) + ".");
				} else {
					LogBuffer.log(ToolType.OI, Severity.Info, "Read " + dataLength + " bytes from file " + path + ".");
				}
				
			} else {							// if it is a raw binary file
				data = FlashUtils.readFileBytes(path, false, "OI", true, null, 
						ByteUtils.getFillByte(MemoryType.OTP));
				if (data == null || data.length <= 0) 
				{
					LogBuffer.log(ToolType.OI, Severity.Error, 
							"Failed importing data from file " + path + ".");
					return;
				}
				
				// Table addresses for a binary file start at the family's OTP start address, not
				// at baseAddr.
				int offset = AbstractMain.getFamilyResources().getIntValue(
						"OTP_START_ADDRESS", AbstractMain.getChipName(),
						AbstractMain.getChipFamily());
				// Selection 0 with no scrolling places the rows in the file table. A null path
				// means nothing is exported.
				populateTable(data, 0, false, ImageFormat.TXT, offset, null, true);
				if (data == null) return;
				// The reported length excludes the fill bytes the reader appended at the end.
				dataLength = data.length - FlashUtils.getPadding();
				
				LogBuffer.log(ToolType.OI, Severity.Info, "Read " + dataLength
						+ " bytes from file " + path + ".");
				if (FlashUtils.getPadding() > 0) 
				{
					LogBuffer.log(ToolType.OI, Severity.Warning, FlashUtils
							.getPadding()
							+ " "
							+ String.format("0x%02X",
									ByteUtils
											.getFillByte(MemoryType.OTP))
							+ " bytes added at the end of read data for padding.");
				}
			}
		}
	}
	/** 
	 * Takes byte readings from the uC and formulates OTP memory contents table.
	 * @param bytes
	 * the OTP memory contents received from the µc.
	 * @param selection
	 * the selected cells to be modified in the table model.
	 * @param scrollToSelection - 
	 * true if the table should scroll to the selected cell.
	 * @param format -
	 * the image format used to trim the last row.
	 * @param startAddress -
	 * the address of the first byte.
	 * @param imageFilePath -
	 * the file the table is exported to, or null.
	 * @param displayUI -
	 * true to show the table in the panel.
	 * @return true in case of success
	 */
	public boolean populateTable(byte[] bytes, int selection,
			boolean scrollToSelection, ImageFormat format, int startAddress, String imageFilePath, boolean displayUI) {
		
		// Callers must pass a non-empty array, because the last row is written after the loop
		// without a check.
		if (bytes == null) return false;
		int finalAddress = startAddress + selection;
		int tempSelection = -1, address = startAddress;
		// Always 8 bytes per row, whatever pageSize holds.
		int columnCount = 8;
		byte[] binarySeq = new byte[columnCount];
		int count = 0;
		
		int tableRowCount = 0;
		// Ceiling division: 20 bytes give 3 rows.
		if (bytes.length % columnCount == 0) { // divisible by word length
			tableRowCount = bytes.length / columnCount;
		} else {
			tableRowCount = bytes.length / columnCount + 1;
		}
		Object[][] tableData = new Object[tableRowCount][3];
		int row = 0, column;

		// A row's hex and text are stored only when the next row starts, so the last row is
		// completed after the loop.
		for (int i = 0; i < bytes.length; i++) {
			if (i % columnCount == 0) {
				if (i != 0) {
					String hex = ByteUtils.bytesToSpacedHex(binarySeq);
					tableData[row][1] = hex;
					String text = ByteUtils.bytesToAsciiString(binarySeq);
					tableData[row][2] = text;
					address += columnCount;

					// Picks the first row whose end reaches finalAddress. An unaligned target
					// steps back one row, never below 0. A target in the last row leaves
					// tempSelection at -1.
					if ((address >= finalAddress) && (tempSelection == -1)) {
						if ((finalAddress % columnCount == 0)) {
							tempSelection = row;
						} else {
							tempSelection = (row - 1) > 0 ? (row - 1) : 0;
						}
					}
					row++;
				}
				column = 0;
				try {
					tableData[row][column++] = new HexNumber(address);
				} catch (NumberFormatException e) { e.printStackTrace();
					LogBuffer.log(ToolType.SPI, Severity.Error, "Wrong address format found: " + address);
					return false;
				}
				// A fresh array per row, so a partial last row is zero-filled beyond count.
				binarySeq = new byte[columnCount];
				count = 0;
			}
			binarySeq[count++] = bytes[i];
		}
		// Unused slots in the last row: 20 bytes leave 4 in that row, so 4 trailing tokens are
		// trimmed. The value is only applied when the length is not a multiple of 8.
		int padding = columnCount - (bytes.length % columnCount);
		String hex = ByteUtils.bytesToSpacedHex(binarySeq);
		if (bytes.length % columnCount != 0) {
			hex = ByteUtils.trimLastTokens(padding, hex, true, columnCount, format);
		}
		tableData[row][1] = hex;
		String text = ByteUtils.bytesToAsciiString(binarySeq);
		if (bytes.length % columnCount != 0) {
			text = ByteUtils.trimLastTokens(padding, text, false, columnCount, format);
		}
		tableData[row][2] = text;

		if (displayUI) {
			MemoryTable newTemp = MemoryTable.createTable(
					tableData, this);
			// With scrolling the rows go to the memory table. Without it they go to the file
			// table.
			if (scrollToSelection) {
				panel.setMemoryTable(newTemp, tempSelection);
			} else {
				panel.setFileTable(newTemp);
			}
		}
		
		if (imageFilePath != null) {
			// For export, the last row is rebuilt with BIN trimming, whatever format was used for
			// display.
			padding = columnCount - (bytes.length % columnCount);
			hex = ByteUtils.bytesToSpacedHex(binarySeq);
			if (bytes.length % columnCount != 0) {
				hex = ByteUtils.trimLastTokens(padding, hex, true, columnCount, ImageFormat.BIN);
			}
			tableData[row][1] = hex;
			text = ByteUtils.bytesToAsciiString(binarySeq);
			if (bytes.length % columnCount != 0) {
				text = ByteUtils.trimLastTokens(padding, text, false, columnCount, ImageFormat.BIN);
			}
			tableData[row][2] = text;
			return exportFile(imageFilePath, tableData, MemoryTarget.OTP_IMAGE, "OI", this);
		}
		
		return true;
	}
	/**
	 * Checks whether Data Validation is enabled.
	 * @return true if it is enabled
	 */
	public static boolean isValidationEnabled() {
		// The property value is cast to String and compared ignoring case.
		Object property = AbstractMain.getProperties().getProperty("DISABLEVALIDATIONS");
		if(property != null && ((String)property).equalsIgnoreCase("true")) {
			return false;
		} else if(validationDisabled){
			return false;
		} else
			return true;
	}
	/** Sets the path of the file that was last imported. */
	public void setFilePath(String path) {filePath = path;}
	/** Gets the path of the file that was last imported. */
	public String getFilePath() {return filePath;}
	/** Gets the path of the file the memory contents are saved to. */
	public String getFileName() {return fileName;}
	/** Sets the path of the file the memory contents are saved to. */
	public void setFileName(String fileName) {this.fileName = fileName;}
	
	/**
	 * Exports the data of the given table to a hex or a bin file.
	 * @param filePath
	 * the full path of the file.
	 * @param tableData
	 * the table rows to export.
	 * @param target
	 * table or image.
	 * @param toolType
	 * OI or SPI
	 * @param driver
	 * the object passed to the hex writer.
	 * @return true in case of success.
	 */
	private static boolean exportFile(String filePath, Object[][] tableData,
			MemoryTarget target, String toolType, Object driver) {
		if (filePath == null) return false;
		// A path with no extension gets ".bin" and is therefore written as binary.
		if (ByteUtils.getFileExtension(filePath) == null) {
			filePath += ".bin";
		}
		File file = new File(filePath);
		// The file is created before any writer runs. If creation fails, the error is logged and
		// false is returned.
		if (!file.exists()) {			// create a new file
			try {
				file.createNewFile();
			} catch (IOException e) {
				LogBuffer.logMessage(toolType, Severity.Error, 
						"File " + filePath + " could not be created.");
				return false;
			}
		}
		if (filePath.toLowerCase().endsWith("hex") || 
				filePath.toLowerCase().endsWith("ihex")) 
		{												// creating a hex file
			// A family that is neither Beta nor Alpha falls through to false, after the file has
			// already been created.
			if (ByteUtils.isFamilyBeta()) {
				TableHexWriter tableWriter = new TableHexWriter(filePath, driver, false, toolType, false, null);
				return tableWriter.writeTable(filePath, null, target, tableData, null);
			} else if (ByteUtils.isFamilyAlpha()) {
				SegmentedHexWriter hexWriter = new SegmentedHexWriter(
						filePath, null, false, toolType, false);
				return hexWriter.writeRecords(filePath, target, tableData);
			} 
		} else if (filePath.toLowerCase().endsWith("bin")) {
			if (ByteUtils.isFamilyBeta()) return OtpTableIo.exportTableToFile(null, filePath, target, tableData, null);
			else if(ByteUtils.isFamilyAlpha()) return FlashUtils.exportTableToFile(filePath, target, tableData);
		} 
		return false;
	}
	/**
	 * Method applies the edits of the table model to the given byte seq.
	 * @param table 
	 * The table to be after the editing.
	 * @param firstModifiedCell
	 * The linear number of the first cell to be modified.
	 * @param lastChangedCell
	 * The linear number of the last cell to be modified.
	 * @param buffer
	 * The address of the first byte of the buffer.
	 * @param size
	 * Buffer size in byte width.
	 * @param targetArray
	 * The byte seq to be adjusted. 
	 * @param fillByte
	 * Padding byte to be added at the end if needed.
	 * @param skipValidation
	 * true to skip data validation (AsyncWriter)
	 * @return returns the byte seq holding the applied edits
	 */
	public static byte[] applyEdits(JTable table, int firstModifiedCell, 
			int lastChangedCell, int buffer, int size, byte[] targetArray, 
			byte[] fillByte, boolean skipValidation) {
		
		// Edits go into a copy, so targetArray itself is never modified.
		byte[] result = new byte[targetArray.length];
		System.arraycopy(targetArray, 0, result, 0, 
				targetArray.length);
		// Cells are linear byte indices. Only cells inside [buffer, buffer + size) are applied.
		int bufferEnd = buffer + size, x = 0;
		byte[] bufferSeq = new byte[size];
		if (firstModifiedCell - buffer > 0) x = firstModifiedCell - buffer;
		
		// j counts from firstModifiedCell, including the skipped cells. With buffer 16, size 8 and
		// cells 20 to 30, bufferSeq[4..7] receives targetArray[0..3].
		for (int i = firstModifiedCell, j = 0; (i < lastChangedCell) && 
			(i < bufferEnd); i++, j++) 
		{
			if (i >= buffer) bufferSeq[x++] = targetArray[j];
		}
		// A buffer holding only fill bytes is not validated, and the copy is returned unchanged.
		if (ByteUtils.hasNonFillBytes(bufferSeq, ToolType.OI)) 
		{						// validate only buffers holding data
			byte[] tempBuffer = BurnHeaderPanel.resolveOverwrites(
					table, firstModifiedCell, lastChangedCell, bufferSeq, 
					fillByte, skipValidation, "OI", buffer);
			// A null from validation rejects the whole edit.
			if (tempBuffer == null) return null;
			if (!Arrays.equals(tempBuffer, bufferSeq)) 
			{
				int k = 0;
				int l = 0;
				// k indexes tempBuffer and l indexes result. With first 20 and buffer 16: k = 4, l
				// = 0. With first 10 and buffer 16: k = 0, l = 6.
				if (firstModifiedCell - buffer > 0) {
					k = firstModifiedCell - buffer;
				} else if(firstModifiedCell - buffer < 0) {
					l = buffer - firstModifiedCell;
				}
				for (int i = firstModifiedCell; (i < lastChangedCell) && 
					(i < bufferEnd); i++) 
				{
					if (i >= buffer) result[l++] = tempBuffer[k++];
				}
			}
		}
		return result;
	}
	/** Shows the provided message in a confirm dialog.
	 * @param dialogTitle
	 * The message to be posted.
	 * @return true if the user confirms to continue the operation.
	 */
	public static boolean confirmBurn(String dialogTitle) {
		// "No" is the default button. Index 1 is "No" and -1 is JOptionPane.CLOSED_OPTION.
		if (AbstractMain.isChipDetectEnabled()) {
			String[] options = {"Yes", "No"};
			int startBurning = JOptionPane.showOptionDialog(
					AbstractMain.getMainFrame(),
					dialogTitle,
					"",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null, options, options[1]);
			
			if (startBurning == 1 || startBurning == -1) { // NO or "X"
				LogBuffer.log(ToolType.OI, Severity.Info, "Burn aborted by user.");
				return false;
			}
		} else {
			if (!AlertHandler.showDialog("showOptionDialog", dialogTitle, null, 
					0, 
					0, null, null, null)) {
				AlertHandler.printLine(new LogMessage(MessageLevel.INFO, 
						"Operation canceled by user.", true));
				return false;
			}		
		}
		return true;
	}
	/**
	 * Static, so it affects every programmer instance.
	 */
	public static void setValidationDisabled(boolean b) {
		validationDisabled = b;
	}
}
