/*
 * Converts OTP memory layouts between a tab-separated layout file, table rows, a register tree and
 * raw byte images, and writes those images to a file or burns them to the device. parseConfigFile
 * reads the layout into parallel lists. loadTableModel turns those lists into a MemoryTable, and
 * createTree turns them into a RegisterPopupTable. buildTable flattens that tree into five-column
 * rows, decryptProtectedFields rewrites the protected values, and buildImageBytes packs the rows
 * into one byte array. exportTableToFile and burnTable each walk a table row by row, pad every
 * value to its row's byte size as hex, and concatenate the resulting bytes. parseConfigFile also
 * stores two layout tags in static fields that are shared across calls.
 */
package com.pridarix;

import com.Framework.ByteUtils;
import com.Framework.BundledFile;
import com.Framework.ChipFamily;
import com.Framework.FieldType;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.MemoryTarget;
import com.Framework.MemoryType;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.ToolType;
import com.ai.configtable.MemoryTable;
import com.ai.grid.register.PropertyNode;
import com.ai.grid.register.PropertyTreeModel;
import com.ai.grid.register.RegisterPopupTable;
import com.m.config.ConfigEntry;
import com.m.config.CsSpecParser;
import com.m.config.ScriptInterpreter;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.torradex.BurnHeaderPanel;
import com.torradex.OtpConfigPanel;
import com.pridarix.burn.OtpHeaderEditor;
import com.lorrelia.OtpHeaderTab;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class OtpTableIo {
	/**
	 * Set by parseConfigFile from a line containing "<OTP_UNPROG>="; the value may be hex with a
	 * 0x prefix or decimal, and it keeps its last value until another parsed file carries the tag.
	 */
	private static int unprogAddress = 0;
	/**
	 * Set from the text after "=" on a "<version>" line; it stays null until such a line has been
	 * read.
	 */
	private static String chipVersion;


	/**
	 * Writes the table's values as a raw binary file and returns false if creating, opening,
	 * writing, flushing or closing fails. The table is still used for header option lookups even
	 * when tableData is supplied, and buffer is not read.
	 */
	public static boolean exportTableToFile(MemoryTable table, String targetFolder, MemoryTarget memType, Object[][] tableData, byte[] buffer) {
		boolean exportSucceeded = true;

		// Without supplied rows, the table is snapshotted: column 0 as HexNumber addresses, every
		// other column as String.
		if (tableData == null) {
			tableData = new Object[table.getRowCount()][table.getColumnCount()];
			for (int i = 0; i < table.getRowCount(); i++) {
				for (int j = 0; j < table.getColumnCount(); j++) {
					if (j == 0) {
						tableData[i][j] = (HexNumber) table.getValueAt(i, j);
					} else {
						tableData[i][j] = (String) table.getValueAt(i, j);
					}

				}

			}

		}

		// valueColumn is the column count. Header, NVDS and programmer rows take their value from
		// the last column, while image, SPI and EEPROM rows take it from column 1.
		int valueColumn = tableData[0].length;
		boolean isHeader = false;
		String sectionType = null;
		// The short section code tags log messages and is passed to padField. For any other target
		// it stays null.
		if (memType.equals(MemoryTarget.OTP_HEADER)) {
			isHeader = true;
			sectionType = "OH";
		} else if (memType.equals(MemoryTarget.OTP_NVDS)) {
			sectionType = "ON";
		} else if (memType.equals(MemoryTarget.OTP_IMAGE)) {
			sectionType = "OI";
		} else if (memType.equals(MemoryTarget.SPI)) {
			sectionType = "SPI";
		} else if (memType.equals(MemoryTarget.EEPROM)) {
			sectionType = "EEPROM";
		} else if (memType.equals(MemoryTarget.MEMORY_PROGRAMMER)) {
			sectionType = "MP";
		}
		BufferedOutputStream out = null;
		File file = new File(targetFolder);
		// A failed create is only logged; opening is still attempted, and its
		// FileNotFoundException is logged separately.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				LogBuffer.logMessage(sectionType, Severity.Error, "File " + targetFolder + " could not be created.");
				exportSucceeded = false;
			}
		}
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
		} catch (FileNotFoundException e) {
			out = null;
			LogBuffer.logMessage(sectionType, Severity.Error, "File " + targetFolder + " could not be found.");
			exportSucceeded = false;
		}
		if (out != null) {
			// Sizes the output: 4 bytes per header row, the decimal byte count in column 1 for
			// NVDS and programmer rows, and one byte per space-separated token for image, SPI and
			// EEPROM rows, so "AA BB CC" counts as 3.
			int exportLength = 0;
			for (int row = 0; row < tableData.length; row++) {
				if (memType.equals(MemoryTarget.OTP_HEADER)) {
					exportLength += 4;
				} else if (memType.equals(MemoryTarget.OTP_NVDS) || memType.equals(MemoryTarget.MEMORY_PROGRAMMER)) {
					exportLength += Integer.parseInt((String) tableData[row][1]);
				} else if (memType.equals(MemoryTarget.OTP_IMAGE) || memType.equals(MemoryTarget.SPI) || memType.equals(MemoryTarget.EEPROM)) {
					exportLength += ((String) tableData[row][1]).split(" ").length;
				}
			}
			ArrayList<Byte> exportBytes = new ArrayList<Byte>();
			for (int row = 0; row < tableData.length; row++) {

				HexNumber address = (HexNumber) tableData[row][0];
				int length = 0;
				String exportValue = null;

				// Uses the same per-target length rules as the sizing pass above, so each row is
				// padded to exactly the bytes that pass reserved.
				if (memType.equals(MemoryTarget.OTP_HEADER)) {
					length = 4;
					exportValue = (String) tableData[row][valueColumn - 1];
				} else if (memType.equals(MemoryTarget.OTP_NVDS) || memType.equals(MemoryTarget.MEMORY_PROGRAMMER)) {
					length = Integer.parseInt((String) tableData[row][1]);
					exportValue = (String) tableData[row][valueColumn - 1];
				} else if (memType.equals(MemoryTarget.OTP_IMAGE) || memType.equals(MemoryTarget.SPI) || memType.equals(MemoryTarget.EEPROM)) {
					length = (((String) tableData[row][1]).split(" ")).length;
					exportValue = (String) tableData[row][1];
				}
				// For header rows, when lookupOptionLabel returns a value for this address and
				// text, that result replaces the displayed text before padding.
				if (isHeader && table.lookupOptionLabel(address, exportValue) != null) {
					exportValue = table.lookupOptionLabel(address, exportValue);
				}
				// Line breaks and spaces are removed so the value becomes one contiguous hex
				// string; padField then brings it to two characters per byte, using "0" as fill.
				exportValue = exportValue.replaceAll("[\n\r]", "");
				exportValue = exportValue.replaceAll(" ", "");
				exportValue = FlashUtils.padField(exportValue, length * 2, row,
						sectionType, "0");
				byte[] entryBytes = FlashUtils.hexStringToBytes(exportValue);
				for (int index = 0; index < entryBytes.length; index++) {
					exportBytes.add(entryBytes[index]);
				}
			}

			// The collected bytes are copied into an array of exportLength bytes and written with
			// a single call.
			byte[] outputData = new byte[exportLength];
			for (int index = 0; index < exportBytes.size(); index++) {
				outputData[index] = (byte) exportBytes.get(index);
			}
			try {
				out.write(outputData);
			} catch (IOException e) {
				LogBuffer.logMessage(sectionType, Severity.Error,
						"Error while exporting table data to file "
								+ targetFolder + ".");
				exportSucceeded = false;
			}
			// Flush and close are tried separately, so a flush failure still lets the stream
			// close; only the close failure is logged.
			try {
				out.flush();
			} catch (IOException e) {
				exportSucceeded = false;
			}
			try {
				out.close();
			} catch (IOException e) {
				LogBuffer.logMessage(sectionType, Severity.Error,
						"Error while closing file " + targetFolder + ".");
				exportSucceeded = false;
			}
		}
		return exportSucceeded;
	}



	/**
	 * Flattens the register tree into rows of address, column-1 name, category, comment and value.
	 * The root's children act as groups and their children as rows. Column 1 receives the node
	 * name, which the other methods parse as the decimal byte size, and pattern supplies the fill
	 * for values shorter than that size.
	 */
	public static Object[][] buildTable(RegisterPopupTable registerTable, String pattern) {
		PropertyTreeModel model = registerTable.getPropertyTreeModel();
		PropertyNode rootNode = (PropertyNode) model.getRoot();
		int rows = registerTable.countBranches(rootNode);
		// The array has one slot per node, minus the root and the branch nodes from countBranches;
		// for example, 14 nodes with 3 branches give 10 rows.
		Object[][] tableData = new Object[model.countNodes(rootNode) - 1 - rows][ToolSettings.memoryColumnNames.length];
		int rowIndex = 0;
		for (int i = 0; i < model.getChildCount(rootNode); i++) {
			PropertyNode childNode = (PropertyNode) model.getChild(rootNode, i);
			for (int j = 0; j < childNode.getChildCount(); j++) {
				PropertyNode row = (PropertyNode) model.getChild(childNode, j);
				// A node with a null name leaves its slot all null, yet rowIndex still advances
				// below, so every slot keeps its position.
				if (row.getName() != null) {
					HexNumber address = row.getTarget();
					tableData[rowIndex][0] = address;
					tableData[rowIndex][1] = new String(row.getName());
					tableData[rowIndex][2] = new String(row.getCategory());
					tableData[rowIndex][3] = new String(row.getComment());
					// String values pass through the chain below in order, and the first matching
					// case decides the padding. Flag rows map the stored flag value to the option
					// text at the same index.
					Object rowValue = row.getValueAt(4);
					if (rowValue instanceof String) {
						String textValue = rowValue.toString();
						if (row.getFlagValues() != null) {
							boolean matched = false;
							for (int k = 0; k < row.getFlagValues().length; k++) {
								if (row.getFlagValues()[k].equals(textValue)) {
									tableData[rowIndex][4] = new String(row.getOptions()[k]);
									matched = true;
									break;
								}
							}
							// When no flag value matches, the cell is filled with pattern for
							// size*2 characters, that is, two hex digits per byte.
							if (!matched) {
								tableData[rowIndex][4] = FlashUtils
										.repeatString(Integer.parseInt((String) tableData[rowIndex][1]) * 2,
												pattern);
							}
						} else if (row.getType().equals(FieldType.PROTECTED)) {
							tableData[rowIndex][4] = new String(FlashUtils.padRight(textValue,
									Integer.parseInt((String) tableData[rowIndex][1]), pattern));
						} else if (row.getType().equals(FieldType.STRING)
								|| row.getType().equals(FieldType.STRING_REV)
								|| row.getType().equals(FieldType.BD_ADDRESS)) {
							tableData[rowIndex][4] = new String(FlashUtils
									.padRight(textValue,
											Integer.parseInt((String) tableData[rowIndex][1]) * 2,
											pattern));
						} else if (textValue.equals("")) {
							tableData[rowIndex][4] = FlashUtils
									.repeatString(Integer.parseInt((String) tableData[rowIndex][1]) * 2,
											pattern);
						} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)
								&& ((String) tableData[rowIndex][2]).toLowerCase().contains("OTP DMA length".toLowerCase())) {
							tableData[rowIndex][4] = new String(FlashUtils.padLeft(textValue,
									Integer.parseInt((String) tableData[rowIndex][1]) * 2, "0"));
						} else {
							tableData[rowIndex][4] = new String(FlashUtils.padLeft(textValue,
									Integer.parseInt((String) tableData[rowIndex][1]) * 2, pattern));
						}
					} else if (rowValue instanceof String[]) {
						if (row.getLabel() != null) {
							for (int k = 0; k < row.getFlagValues().length; k++) {
								if (row.getFlagValues()[k].equals(row.getLabel())) {
									tableData[rowIndex][4] = new String(row.getOptions()[k]);
									break;
								}
							}
						}
					}
				}
				rowIndex++;
			}
		}
		return tableData;
	}


	/**
	 * Builds the full binary image: buildTable with fill, then decryptProtectedFields, then the
	 * sum of column-1 sizes to allocate the array. Each row's hex value is then appended in row
	 * order.
	 */
	public static byte[] buildImageBytes(RegisterPopupTable registerTable, int headerSize, String fill) {
		Object[][] tableData = buildTable(registerTable, fill);
		Object[][] decodedData = decryptProtectedFields(registerTable, tableData,
				fill);
		int dataLength = 0;
		for (int i = 0; i < decodedData.length; i++) {
			dataLength += Integer.parseInt((String) decodedData[i][1]);
		}
		byte[] dataBytes = new byte[dataLength];
		int byteIndex = 0;
		for (int i = 0; i < decodedData.length; i++) {
			int fieldLength = 0;
			try {
				fieldLength = Integer.parseInt((String) decodedData[i][1]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			int start = 0;
			// end is the field width in hex characters, so a 4-byte field gives 8.
			int end = start + 1 * fieldLength * 2;
			String valueText = ((String) decodedData[i][ToolSettings.memoryColumnNames.length - 1]).replaceAll("[\n\r]",
					"");
			// A blank or whitespace-only value is replaced by fill repeated end times; a
			// one-character fill therefore yields two digits per byte.
			if (valueText.matches("\\s*")) {
				valueText = new String();
				for (int j = 0; j < end; j++) {
					valueText = valueText + fill;
				}
			}
			byte[] valueBytes = null;

			// Three chip families convert with hexStringToBytesWithFill; all others use
			// hexStringToBytes.
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {

				valueBytes = FlashUtils.hexStringToBytesWithFill(valueText);
			} else {

				valueBytes = FlashUtils.hexStringToBytes(valueText);
			}

			HexNumber address = (HexNumber) decodedData[i][0];
			// The field type is looked up by the row's address. INTEGER, STRING_REV and FLAG_REV
			// fields have their bytes reversed within chunks of the configured word size.
			FieldType fieldType = registerTable.fieldTypeAt(address);
			if (fieldType.equals(FieldType.INTEGER) || fieldType.equals(FieldType.STRING_REV) || fieldType.equals(FieldType.FLAG_REV)) {
				valueBytes = FlashUtils.reverseBytesInChunks(valueBytes, ByteUtils.getWordSize());
			}
			// Bytes are appended at a running index, so the image layout follows table row order
			// and depends on each value's byte count matching its column-1 size.
			for (int index = 0; index < valueBytes.length; index++) {
				dataBytes[byteIndex++] = valueBytes[index];
			}
		}
		return dataBytes;
	}


	/**
	 * Rewrites protected values in place and returns the same array; only rows whose tree leaf has
	 * type PROTECTED are touched. A nonzero value is processed in four-byte groups. Each nonzero
	 * group becomes its bitwise inverse followed by itself, so 12345678 becomes EDCBA987 then
	 * 12345678. Each all-zero group is left-padded with fill to twice its text length, so both
	 * kinds of group double in size.
	 */
	public static Object[][] decryptProtectedFields(RegisterPopupTable registerTable, Object[][] tableData, String fill) {
		int valueColumn = tableData[0].length;
		for (int i = 0; i < tableData.length; i++) {
			HexNumber address = (HexNumber) tableData[i][0];
			PropertyNode node = (PropertyNode) registerTable.findLeafByValue(
					registerTable.getPropertyTreeModel().getRoot(), address);
			if (node != null) {
				if (node.getType() != null && node.getType().equals(FieldType.PROTECTED)) {
					String valueText = null;
					String decryptedValue = "";
					// The value is taken from the last column, the same column buildTable filled.
					if (!ByteUtils.isAllZeros((String) tableData[i][valueColumn - 1])) {
						int groupSize = 4;
						byte[] valueBytes = FlashUtils
								.hexStringToBytes((String) tableData[i][valueColumn - 1]);
						byte[] groupBytes = null;
						String groupText = null;
						int byteIndex = 0;
						// byteIndex moves in step with index, and each group reads four bytes, so
						// the decoded value needs a byte count that is a multiple of four.
						for (int index = 0; index < valueBytes.length; index += groupSize) {
							groupBytes = new byte[groupSize];
							for (int k = 0; k < groupSize; k++) {
								groupBytes[k] = valueBytes[byteIndex++];
							}
							groupText = ByteUtils.bytesToHex(groupBytes);
							if (!ByteUtils.isAllZeros(groupText)) {
								byte[] invertedBytes = new byte[groupSize];
								for (int k = 0; k < groupSize; k++) {
									invertedBytes[k] = (byte) ~groupBytes[k];
								}
								String inverted = ByteUtils.bytesToHex(invertedBytes);
								decryptedValue = decryptedValue + inverted
										+ groupText;
							} else {
								decryptedValue = decryptedValue
										+ FlashUtils.padLeft(groupText, groupText.length() * 2, fill);
							}
						}
					} else {
						decryptedValue = FlashUtils.padLeft(
								(String) tableData[i][valueColumn - 1], Integer.parseInt((String) tableData[i][1]) * 2, fill);
					}
					valueText = new String(decryptedValue);
					tableData[i][valueColumn - 1] = valueText;
				}
			}
		}
		return tableData;
	}

	/**
	 * Packs the table into an OTP image and writes it over UART or JTAG, whichever mode is active.
	 * It returns false when neither mode is active, when JTAG is not connected, when a header
	 * overwrite check is canceled, or when the write fails. burnStart is relative to the OTP start
	 * address, while startAddress is absolute.
	 */
	public static boolean burnTable(MemoryTable table, int headerSize, String memoryType, int offset,
									String chipVersionName, boolean showStatus,
									byte[] currentImage, boolean applyOverwrites, boolean verifyAfterBurn) {
		int burnStart;
		// Both base addresses come from the family resources for the current chip name and family.
		int controllerBase = AbstractMain.getFamilyResources().getIntResource("OTP_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
		int headerBase = AbstractMain.getFamilyResources().getIntResource("OTP_HEADER_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());

		int startAddress;
		boolean isHeader = false;
		if (memoryType.equals("OH")) {
			isHeader = true;

			startAddress = (int) ((HexNumber) table.getValueAt(0, 0)).getValue();

			// Header burns start at the first row's address; for example, 0x1200 with a base of
			// 0x1000 gives an offset of 0x200.
			burnStart = startAddress - controllerBase;

		} else {
			// With chip detection on, the offset is read from the OTP panel's offset field as hex,
			// with an optional 0x prefix. Text that does not parse gives offset 0.
			if (AbstractMain.isChipDetectEnabled()) {

				String offsetText = ToolboxMain.getPanelContext().getOiPanels().getOtpPanel().getControls().getOffsetField().getText();
				if (offsetText.startsWith("0x") || offsetText.startsWith("0X")) {
					offsetText = offsetText.substring(2);
				}

				try {
					burnStart = Integer.parseInt(offsetText, 16);
				} catch (NumberFormatException nfe) {
					burnStart = 0;
				}
				startAddress = burnStart + controllerBase;
			} else {
				startAddress = offset + controllerBase;
				burnStart = offset;
			}
		}


		// Sums the decimal byte sizes in column 1.
		int dataLength = 0;
		for (int i = 0; i < table.getRowCount(); i++) {
			dataLength += Integer.parseInt((String) table.getValueAt(i, 1),
					10);
		}
		// pad the image to a whole number of 32-bit words
		int dataPadding = 0;
		// For example, 10 bytes grow to 12 with dataPadding 2; the new array leaves the padding
		// bytes at zero.
		while (dataLength % 4 != 0) {
			dataLength++;
			dataPadding++;
		}

		byte[] flashImage = new byte[dataLength];
		int imageIndex = 0;

		for (int row = 0; row < table.getRowCount(); row++) {
			int byteLength = Integer.parseInt((String) table.getValueAt(row, 1));
			int charLength = byteLength * 2;
			// The last column holds the value. For header rows, a non-null lookupOptionLabel
			// result is used as the encoded value unchanged; otherwise the value is padded with
			// "0" to two characters per byte.
			String fieldValue = ((String) table.getValueAt(row, table.getColumnCount() - 1)).replaceAll("[\n\r]", "");
			String encodedValue;
			HexNumber fieldAddress = (HexNumber) table.getValueAt(row, 0);
			if (isHeader) {
				String lookupValue = table.lookupOptionLabel(fieldAddress, fieldValue);
				if (lookupValue == null) {
					encodedValue = FlashUtils.padField(fieldValue, charLength, row, memoryType, "0");
				} else {
					encodedValue = lookupValue;
				}
			} else {
				encodedValue = FlashUtils.padField(fieldValue, charLength, row, memoryType, "0");
			}

			// A blank result becomes charLength zeros, so every row still contributes its full
			// size.
			if (encodedValue.matches("\\s*")) {
				encodedValue = new String();
				for (int index = 0; index < charLength; index++) {
					encodedValue = encodedValue + "0";
				}
			}
			byte[] encodedBytes = FlashUtils.hexStringToBytes(encodedValue);
			// Non-string rows are reversed in 4-byte chunks. Whether a row counts as a string is
			// decided by row index through the header tab or the config panel, so row order must
			// match those panels.
			if (isHeader) {
				if (!OtpHeaderTab.isStringRow(row)) {
					encodedBytes = FlashUtils.reverseBytesInChunks(encodedBytes, 4);
				}
			} else if (!OtpConfigPanel.isStringParameter(row)) {
				encodedBytes = FlashUtils.reverseBytesInChunks(encodedBytes, 4);
			}
			for (int index = 0; index < encodedBytes.length; index++) {
				flashImage[imageIndex++] = encodedBytes[index];
			}
		}
		boolean burnSucceeded = false;

		// The header image is checked against currentImage by resolveOverwrites; a null result
		// means the user canceled, and nothing is burned.
		if (isHeader) {
			flashImage = BurnHeaderPanel.resolveOverwrites(table, 0, 0, flashImage, currentImage, applyOverwrites,
					memoryType, headerBase);
			if (flashImage == null) {
				LogBuffer.log(ToolType.OH, Severity.Info, "Operation canceled by user.");
				return false;
			}
		}

		// The UART path always passes false for verifyRequired alongside verifyAfterBurn. The JTAG
		// path burns only if the manager reports a connection, otherwise burnSucceeded stays
		// false.
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			boolean verifyRequired = false;
			burnSucceeded = ProgrammerMain.getFramework().getUartController().connectAndWriteMemory(flashImage, burnStart, flashImage.length,
					headerSize, memoryType, verifyRequired, chipVersionName,
					verifyAfterBurn);
		} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
			if (ProgrammerMain.getFramework().getJtagManager().isConnected()) {
				burnSucceeded = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_burn(flashImage, burnStart, MemoryType.OTP,
						memoryType, true, verifyAfterBurn);
			}
		}

		// After a successful header burn, the image is dumped to the header log file at the
		// absolute address controllerBase + burnStart.
		if (burnSucceeded && memoryType.equals("OH")) {
			String filePath = BurnHeaderPanel.getHeaderLogPath();
			if (ByteUtils.writeDumpFile(flashImage, filePath, controllerBase + burnStart, true) != null) {
				LogBuffer.log(ToolType.OH, Severity.Info, "Data written logged at " + filePath);
			} else {
				LogBuffer.log(ToolType.OH, Severity.Warning, "Cannot write to log file " + filePath);
			}
		}
		// The reported byte count excludes the word padding, and the address is printed as five
		// hex digits.
		if (showStatus) {
			if (burnSucceeded) {

				LogBuffer.logMessage(memoryType, Severity.Info, "Burned " + (dataLength - dataPadding) + " bytes to address " + String.format("%05X", startAddress) + ".");
			} else {
				LogBuffer.logMessage(memoryType, Severity.Error, "Failed burning.");
			}
		}
		return burnSucceeded;
	}



	/**
	 * Runs the same two steps that start buildImageBytes and returns the rows with protected
	 * values rewritten.
	 */
	public static Object[][] loadTable(RegisterPopupTable registerTable, String pattern) {
		Object[][] tableData = buildTable(registerTable, pattern);
		Object[][] decodedData = decryptProtectedFields(registerTable, tableData,
				pattern);
		return decodedData;
	}


	/**
	 * Parses the layout with includeAll true, so no group rows are added, and with fixedAddress
	 * -1, so addresses come from the file. Returns null when parsing fails or when the section is
	 * neither "OH" nor "ON"; the parsed default values are discarded.
	 */
	public static MemoryTable loadTableModel(String sectionType) {
		ArrayList fieldTypes = new ArrayList();
		ArrayList optionValues = new ArrayList();
		ArrayList rows = new ArrayList();
		ArrayList groupRows = new ArrayList();
		ArrayList accessModes = new ArrayList();
		boolean parsed = parseConfigFile(rows, groupRows,
				fieldTypes, accessModes, new ArrayList(), optionValues,
				sectionType, true, -1, "Configuration Script");
		if (!parsed) {
			return null;
		}
		MemoryTable resultTable = null;
		String[] columnNames = ToolSettings.memoryColumnNames;
		Object[][] tableData = (Object[][]) rows
				.toArray(new Object[rows.size()][columnNames.length]);

		if (sectionType.equals("OH")) {
			resultTable = new MemoryTable(tableData, columnNames, BurnHeaderPanel.class,
					accessModes, fieldTypes, optionValues);
		} else if (sectionType.equals("ON")) {
			resultTable = new MemoryTable(tableData, columnNames, OtpConfigPanel.class,
					accessModes, fieldTypes, optionValues);
		}

		return resultTable;
	}

	/**
	 * Splits data into 4-byte words as hex text and walks them with the spec interpreter's entry
	 * kinds, returning the address from the first address entry. It returns -1 when the data is
	 * not a positive multiple of four bytes, when a stop entry is reached, or when the words run
	 * out.
	 */
	public static int findStartAddress(byte[] data, CsSpecParser specParser) {
		if (data.length < 4 || data.length % 4 != 0) {
			return -1;
		}
		ArrayList<String> words = new ArrayList<String>();
		for (int i = 0; i < data.length; i += 4) {
			byte[] word = new byte[4];
			for (int off = 0; off < word.length; off++) {
				word[off] = data[i + off];
			}
			words.add(ByteUtils.bytesToHex(word));
		}
		ScriptInterpreter interpreter = specParser.getInterpreter();
		ConfigEntry startEntry = interpreter.getStartEntry();
		ConfigEntry stopEntry = interpreter.getStopEntry();
		ConfigEntry addressEntry = interpreter.getAddressEntry();
		ConfigEntry skipEntry = interpreter.getSkipEntry();
		ConfigEntry dataEntry = interpreter.getDataEntry();
		ConfigEntry rawEntry = interpreter.getRawEntry();
		ConfigEntry endEntry = interpreter.getDevelModeCommand();

		// the index only moves by the size of the matched entry
		int index = 0;
		while (index < words.size()) {
			String word = words.get(index);
			int skip;
			String first;
			// Checks run in a fixed order, so a word matching several entries is handled by the
			// first one here.
			if (startEntry != null && startEntry.matchesValue(word)) {
				index += startEntry.getSize();
			} else if (rawEntry != null && rawEntry.matchesValue(word)) {
				try {
					skip = 1;
					// A raw entry's length in words is read from hex characters 4 and 5, so
					// "00000300" skips 3 words plus the header word. A non-hex pair falls back to
					// 1.
					first = word.substring(4, 6);
					skip = Integer.parseInt(first, 16);
				} catch (NumberFormatException e) {
					skip = 1;
				}
				// Skip header plus size in words
				index += skip + 1;
			} else if (addressEntry != null && addressEntry.matchesValue(word)) {
				String rawAddress;
				// A one-word entry holds the address itself, otherwise it is in the next word
				if (addressEntry.getSize() == 1) {
					rawAddress = word.substring(1);
				} else {
					rawAddress = words.get(index + 1);
				}
				return Integer.parseInt(rawAddress, 16);
			} else if (skipEntry != null && skipEntry.matchesValue(word)) {
				index += skipEntry.getSize();
			} else if (endEntry != null && endEntry.matchesValue(word)) {
				index += endEntry.getSize();
			} else if (stopEntry != null && stopEntry.matchesValue(word)) {
				skip = index + stopEntry.getSize();
				break;
			} else if (dataEntry != null) {
				skip = dataEntry.getSize();
				if (index + skip > words.size()) {
					break;
				}
				index += skip;
			} else {
				index++;
			}
		}
		return -1;
	}


	/**
	 * Reads a layout file into parallel lists: rows as Object[5] of address, size, register name,
	 * field name and value; plus field types, access modes, default values and option values, with
	 * groupRows holding the indexes of group rows. "qspi_nvparams", "ON" and OP load a bundled
	 * file for the current chip, while "OH", FCODE and OTP use the header path. Returns false on a
	 * missing file, an unknown field type or a read error.
	 */
	public static boolean parseConfigFile(ArrayList rows,
										  ArrayList groupRows, ArrayList fieldTypes, ArrayList accessModes,
										  ArrayList defaultValues, ArrayList optionValues, String sectionType,
										  boolean includeAll, int fixedAddress, String filter) {

		String layoutPath = null;
		ChipFamily family = AbstractMain.getChipFamily();
		if (!sectionType.equals("OH") && !sectionType.equals(ToolType.FCODE.toString())
				&& !sectionType.equals(ToolType.OTP.toString())) {
			if (sectionType.equals("qspi_nvparams")) {
				layoutPath = AbstractMain.getResourcePath(BundledFile.qspi_nvparams_txt.getFileName(), family,
						AbstractMain.getChipName());
			} else if (sectionType.equals("ON")) {
				layoutPath = AbstractMain.getResourcePath(FlashUtils.getNvdsLayoutName().toLowerCase(), family,
						AbstractMain.getChipName());
			} else if (sectionType.equals(ToolType.OP.toString())) {
				layoutPath = AbstractMain.getResourcePath(BundledFile.otp_layout_txt.getFileName(),
						AbstractMain.getChipFamily(), AbstractMain.getChipName());
			}
		} else {
			layoutPath = AbstractMain.getHeaderPath();
		}

		BufferedReader reader;
		try {
			reader = new BufferedReader(new FileReader(layoutPath));
		} catch (FileNotFoundException e) {
			LogBuffer.logMessage(sectionType, Severity.Error, "File " + layoutPath + " could not be found.");
			return false;
		}

		int lineCount = 0;
		String currentGroup = "";
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// comment line
				if (line.matches("^\\s*#.*$")) {
					continue;
				}
				// Tag lines are handled after this block; every other line is a table line.
				if (!line.contains("<OTP_UNPROG>") && !line.contains("<version>")) {
					// the first table line holds the column titles
					if (++lineCount == 1) {
						continue;
					}
					line.trim();
					// Cells are split on tabs and empty ones dropped, so an empty cell in the
					// middle shifts every later field one position left.
					String[] columns = line.split("\t");
					ArrayList<String> cells = new ArrayList<String>();
					for (int i = 0; i < columns.length; i++) {
						String cell = columns[i].trim();
						if (cell.length() > 0) {
							cells.add(cell);
						}
					}
					String[] fields = cells.toArray(new String[cells.size()]);
					String address;
					// A fixedAddress other than -1 replaces every row's address with that value as
					// eight hex digits.
					if (fixedAddress == -1) {
						address = fields[0];
					} else {
						address = String.format("%08X", Integer.valueOf(fixedAddress));
					}
					String size = fields[1];
					String typeName = fields[2];
					// Field layout: 0 address, 1 size, 2 type, 3 access, 4 register name, 5 field
					// name, 6 group, 7 default, 8 option count, then value/label pairs.
					if (FlashUtils.parseFieldType(typeName) == null) {
						LogBuffer.log(ToolType.OH, Severity.Error,
								"Unknown field type. Valid values are:FLAG, FLAG_REV, INTEGER, STRING, STRING_REV, PROTECTED");
						return false;
					}
					if (fieldTypes == null) {
						System.out.println("ERROR");
					}
					// Type and access are appended before the filter check below, so lines that
					// the filter skips still add entries to these two lists.
					fieldTypes.add(FlashUtils.parseFieldType(typeName));
					accessModes.add(FlashUtils.parseAccessMode(fields[3]));
					String registerName = fields.length >= 5 ? fields[4] : "";
					String fieldName = fields.length >= 6 ? fields[5] : "";
					String groupName = fields.length >= 7 ? fields[6] : "";
					if (sectionType.equals("OH") && groupName.equalsIgnoreCase("Main group")) {
						groupName = "System Parameters";
					}
					// Sections other than FCODE and OTP always pass. Those two pass only when the
					// register name contains filter (case-insensitive) or includeAll is set.
					if (!sectionType.equals(ToolType.FCODE.toString())
							&& !sectionType.equals(ToolType.OTP.toString())
							|| registerName.toLowerCase().contains(filter.toLowerCase()) || includeAll) {
						// start a new group row whenever the group changes
						if ((sectionType.equals("OH") || sectionType.equals(ToolType.OP.toString()))
								&& !includeAll && !groupName.equals(currentGroup)) {
							// Group rows hold only the group name, followed by four empty strings,
							// and are built only for OH and OP when includeAll is false.
							String[] groupRow = new String[5];
							groupRow[0] = groupName;
							groupRow[1] = "";
							groupRow[2] = "";
							groupRow[3] = "";
							groupRow[4] = "";
							currentGroup = groupName;
							rows.add(groupRow);
							groupRows.add(Integer.valueOf(rows.size() - 1));
						}
						// A line with no register, field or group name adds no row and removes the
						// field type just added, but its access mode stays.
						if (registerName.equals("") && fieldName.equals("") && groupName.equals("")) {
							fieldTypes.remove(fieldTypes.size() - 1);
						} else {
							Object[] row = new Object[5];
							row[0] = new HexNumber(address);
							row[1] = size;
							row[2] = registerName;
							row[3] = fieldName;
							// Eight fields give a single default, and optionValues receives a
							// one-slot placeholder so it stays aligned with rows.
							if (fields.length > 7) {
								String defaultValue = new String(fields[7]);
								if (defaultValue.startsWith("0x") || defaultValue.startsWith("0X")) {
									defaultValue = defaultValue.substring(2);
								}
								if (fields.length == 8) {
									optionValues.add(new String[1]);
									defaultValues.add(defaultValue);
									row[4] = new String(defaultValue);
								} else if (fields.length > 8) {
									// option count followed by value/label pairs
									int optionCount = Integer.parseInt(fields[8]);
									String[] labels = new String[optionCount];
									String[] values = new String[optionCount];
									int optionIndex = 0;
									boolean defaultFound = false;
									// Each pass consumes a value and its label, since k also
									// advances inside the loop; a count of 2 reads fields 9 to 12.
									for (int k = 9; k < 9 + 2 * optionCount; k++) {
										if (fields[k].startsWith("0x") || fields[k].startsWith("0X")) {
											fields[k] = fields[k].substring(2);
										}
										String optionValue = new String(fields[k]);
										k++;
										String label = fields[k];
										// The default is recorded by label when an option value
										// equals the default text after the 0x prefix is stripped.
										// Otherwise an empty default is added, so there is one
										// default per row.
										if (optionValue.equals(defaultValue)) {
											defaultValues.add(label);
											defaultFound = true;
										}
										labels[optionIndex] = label;
										byte fillByte;
										// The fill character is the first hex digit of the fill
										// byte: byte 0 for qspi_nvparams, the OTP fill byte
										// otherwise. Option values are padded by type to two
										// characters per byte.
										if (sectionType.equals("qspi_nvparams")) {
											fillByte = 0;
										} else {
											fillByte = ByteUtils.getFillByte(MemoryType.OTP);
										}
										char fillChar = ByteUtils.bytesToHex(new byte[]{fillByte}).toCharArray()[0];
										values[optionIndex++] = FlashUtils.padFieldByType(optionValue, Integer.parseInt(size) * 2,
												FlashUtils.parseFieldType(typeName), String.valueOf(fillChar));
									}
									if (!defaultFound) {
										defaultValues.add("");
									}
									optionValues.add(values);
									// The value column then holds the label array, which
									// buildTable handles as a String[] value.
									row[4] = labels;
								}
							} else {
								defaultValues.add("");
								optionValues.add(new String[1]);
								row[4] = "";
							}
							rows.add(row);
						}
					}
					continue;
				}
				// The tag value may be 0x-prefixed hex or decimal. Only IOException is caught
				// here, so a malformed number propagates to the caller.
				if (line.contains("<OTP_UNPROG>")) {
					line = line.trim();
					String[] parts = line.split("=");
					if (parts.length > 1) {
						String value = parts[1];
						if (value.toLowerCase().startsWith("0x")) {
							unprogAddress = Integer.parseInt(value.substring(2), 16);
						} else {
							unprogAddress = Integer.parseInt(value);
						}
					}
				}
				if (line.contains("<version>")) {
					String[] parts = line.trim().split("=");
					if (parts.length > 1) {
						chipVersion = parts[1];
					}
				}
			}
		} catch (IOException e) {
			LogBuffer.log(ToolType.OH, Severity.Error,
					"Error while reading chip family header format from file.");
			return false;
		} finally {
			// The reader is closed on every path, and close errors are ignored.
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
		return true;
	}


	/**
	 * Linear scan comparing addresses by value. Returns the first matching row, or -1 when there
	 * is none.
	 */
	public static int indexOfRow(MemoryTable table, HexNumber address) {
		for (int row = 0; row < table.getRowCount(); row++) {
			if (((HexNumber) table.getValueAt(row, 0)).compareValue(address) == 0) {
				return row;
			}
		}
		return -1;
	}

	/**
	 * Reads the row's type from getRowInfos by row index; both STRING and FLAG count as true.
	 */
	public static boolean isStringField(MemoryTable table, int row) {
		boolean returnValue = false;
		ArrayList fieldTypes = table.getRowInfos();
		if (((FieldType) fieldTypes.get(row)).equals(FieldType.STRING) || ((FieldType) fieldTypes.get(row)).equals(FieldType.FLAG)) {
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * Parses the "OH" layout with includeAll false, so group rows are present, and builds the tree
	 * model with headerSize. The new table is then set as the model's view and registered with the
	 * header editor.
	 */
	public static RegisterPopupTable createTree(int headerSize) {
		ArrayList rows = new ArrayList();
		ArrayList groupRows = new ArrayList();
		ArrayList fieldTypes = new ArrayList();
		ArrayList accessModes = new ArrayList();
		ArrayList defaultValues = new ArrayList();
		ArrayList optionValues = new ArrayList();
		parseConfigFile(rows, groupRows,
				fieldTypes, accessModes, defaultValues, optionValues,
				"OH", false, -1, "Configuration Script");
		PropertyTreeModel model = RegisterPopupTable.buildModel(rows, ToolSettings.memoryColumnNames, groupRows,
				fieldTypes, accessModes, defaultValues, optionValues, headerSize);
		RegisterPopupTable table = new RegisterPopupTable(model);
		model.setView(table);
		OtpHeaderEditor.setTable(table);
		return table;
	}

}
