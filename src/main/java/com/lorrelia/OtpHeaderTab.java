/*
 * Lets the user edit, import, export, check and burn the OTP header as a table of 4-byte rows. The
 * shared state is a static MemoryTable, rebuilt by reset() from the configuration script, and
 * every static helper reads it; its last column holds each row's value as hex digits or as an
 * option label. Import turns raw bytes into table values through loadBytesIntoTable. burn()
 * fetches the OTP image when none is cached, then needs verifyEditors() and runChecks() to pass
 * before it starts VerifyFlashTask. burnHeaderValues packs mapped values back into a byte buffer
 * and writes it over UART or JTAG; a property or setSkipValidation can turn the validation prompts
 * into log-only warnings.
 */
package com.lorrelia;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.ProgrammingInterface;
import com.Framework.FieldType;
import com.Framework.MemoryType;
import com.Framework.MemoryTarget;
import com.Framework.BundledFile;
import com.Framework.FlashUtils;
import com.Framework.HexValidator;
import com.Framework.ByteUtils;
import com.Framework.HexNumber;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.Framework.help.AlertHandler;
import com.Framework.help.FlashProgrammerCommand;
import com.Framework.ToolSettings;
import com.ralsanex.widget.ImageResource;
import com.ai.configtable.MemoryTable;
import com.pridarix.OtpTableIo;
import com.torradex.BurnHeaderPanel;
import com.torradex.HeaderControlPanel;
import com.m.PinConfig;
import com.talvivex.HexFile;
import com.talvivex.HexRecord;
import com.talvivex.TableHexWriter;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.project.ProjectXml;

import java.awt.Component;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.zip.CRC32;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

/**
 * Swing panel whose table, cached OTP image and validation switch are static, so all instances and
 * static callers share one header table; reset() must have run before any method that reads
 * headerTable.
 */
public class OtpHeaderTab extends BurnHeaderPanel {

	/**
	 * When true, isValidationEnabled() reports false, so the checks only log their warnings and
	 * take the non-blocking outcome instead of asking the user.
	 */
	private static boolean skipValidation = false;

	/**
	 * Header rows: column 0 holds each row's HexNumber address, column 1 the row name used in
	 * dialogs, and the last column the value; reset() and setTable replace it.
	 */
	public static MemoryTable headerTable;
	/** Contents of the OTP memory */
	static byte[] otpContents = null;
	private static int pendingCount;

	/**
	 * These are resolved once per instance from the family resources for the current chip name and
	 * family; burnHeaderValues and loadBytesIntoTable are static and look up their own copies of
	 * the start address and sizes.
	 */
	private int headerStartAddress = AbstractMain.getFamilyResources().getIntValue("OTP_HEADER_START_ADDRESS",
			AbstractMain.getChipName(), AbstractMain.getChipFamily());
	private int headerSize = AbstractMain.getFamilyResources().getIntValue("OTP_HEADER_SIZE",
			AbstractMain.getChipName(), AbstractMain.getChipFamily());
	int otpSize = AbstractMain.getFamilyResources().getIntValue("OTP_SIZE",
			AbstractMain.getChipName(), AbstractMain.getChipFamily());
	private int otpStartAddress = AbstractMain.getFamilyResources().getIntValue("OTP_START_ADDRESS",
			AbstractMain.getChipName(), AbstractMain.getChipFamily());

	/**
	 * Indexed by table row; installVerifiers fills only rows whose value is a String, and the
	 * other entries stay null.
	 */
	private JTextComponent[] valueEditors;

	@Override
	public Thread connect() {
		// The task runs on its own thread, and the thread is returned so the caller can join it
		// and wait for the task to finish.
		Thread thread = new Thread(new CacheFirmwareTask(this));
		thread.start();
		return thread;
	}

	@Override
	public void readFromMemory() {
		// ReadCacheTask runs in the background; the method returns at once and keeps no handle to
		// the thread.
		new Thread(new ReadCacheTask(this)).start();
	}

	// read the existing OTP contents if needed, validate and start burning
	@Override
	public void burn() {
		// The device is read only when nothing is cached, so later burns reuse the first image;
		// that image lives in the shared otpContents, which export also writes out.
		if (otpContents == null || otpContents.length == 0) {
			otpContents = FlashUtils.readOtpMemory(PinConfig.getInstance().getBaudRate(), true,
					false, "OH", 0, "OTP");
			// A failed or empty read ends the burn before any editor check or dialog runs.
			if (otpContents == null || otpContents.length == 0) {
				LogBuffer.log(ToolType.OH, Severity.Error,
						"Failed reading existing memory contents.");
				return;
			}
		}
		// Because && short-circuits, runChecks() and its dialogs run only once every editor passes
		// its input verifier, and the verification task starts only when both return true.
		if (verifyEditors() && runChecks()) {
			new Thread(new VerifyFlashTask(this)).start();
		}
	}

	//write current header values to file
	@Override
	public void exportHeader() {
		// Nothing is exported while any value editor fails its verifier, so values the user is
		// still typing are never written.
		if (verifyEditors()) {
			String exportTo = ByteUtils.chooseFilePath(fileSuffix,
					(FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin files"),
					1);
			if (exportTo != null) {
				// The chosen directory is kept in fileSuffix so the next export dialog opens
				// there; setContent saves it in the project file.
				fileSuffix = new File(exportTo).getParent();
				// A name ending in bin is written as raw bytes through OtpTableIo; any other name
				// goes through the table hex writer.
				if (exportTo.endsWith("bin")) {
					OtpTableIo.exportTableToFile(headerTable, exportTo,
							MemoryTarget.OTP_HEADER, null, otpContents);
				} else {
					TableHexWriter writer = new TableHexWriter(exportTo, this, false,
							"OH", false, null);
					// The writer is built with the path as chosen, but the table goes to the path
					// with .hex appended when it lacks a hex suffix, so "header" becomes
					// "header.hex" while "a.ihex" is kept as it is.
					if (!exportTo.endsWith(".hex") && !exportTo.endsWith("ihex")) {
						exportTo += ".hex";
					}
					if (writer.writeTable(exportTo, headerTable, MemoryTarget.OTP_HEADER,
							null, otpContents)) {
						// The message gives the cached image's byte count when one exists, or the
						// word header when otpContents is null.
						LogBuffer.log(ToolType.OH, Severity.Info,
								"Exported " + (otpContents != null ? otpContents.length + " bytes"
										: "header") + " to file " + exportTo
								+ ".");
					} else {
						LogBuffer.log(ToolType.OH, Severity.Error,
								"Failed export to file " + exportTo + ".");
					}
				}
			}
		}
	}

	@Override
	public void importHeader() {
		String importFrom = ByteUtils.chooseFilePath(filePrefix,
				(FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin files"), 0);
		if (importFrom != null) {
			filePrefix = new File(importFrom).getParent();
			byte[] fileBytes = null;
			// The suffix test uses the lower-cased name, so "X.HEX" is parsed as a hex file; any
			// other extension is read as raw bytes with the OTP fill byte.
			if (importFrom.toLowerCase().endsWith("hex") || importFrom.toLowerCase().endsWith("ihex")) {
				HexFile file = HexFile.create(importFrom, true, "OH");
				// A null HexFile or a failed parse leaves fileBytes null, which is reported as a
				// failed import just below.
				if (file != null && file.parse() != null) {
					fileBytes = file.getBytes();
				}
			} else {
				fileBytes = FlashUtils.readFileBytes(importFrom, false,
						"OH", false, null, ByteUtils.getFillByte(MemoryType.OTP));
			}
			if (fileBytes == null) {
				LogBuffer.log(ToolType.OH, Severity.Error,
						"Failed importing data from file " + importFrom + ".");
				return;
			}
			LogBuffer.log(ToolType.OH, Severity.Info,
					"Read " + fileBytes.length + " bytes from file " + importFrom);

			// Bring the data to the header size
			if (fileBytes.length != headerSize) {
				// loadBytesIntoTable takes 4 bytes per row in order, so the data is first brought
				// to headerSize, which keeps file length from shifting rows.
				fileBytes = ByteUtils.resizeWithFill(fileBytes, headerSize, "OH",
						MemoryType.OTP);
			}

			// Bytes are loaded without reversal (invertOffset false) and with showNonZeroAlarm
			// true, so every matched option cell is left enabled after an import.
			if (loadBytesIntoTable(fileBytes, false, true)) {
				LogBuffer.log(ToolType.OH, Severity.Info,
						"Imported " + fileBytes.length + " bytes from file "
								+ importFrom);
			} else {
				LogBuffer.log(ToolType.OH, Severity.Info,
						"Failed importing file " + importFrom);
			}
		}
	}

	/**
	 * Builds a warning message that is shown to the user when protected values are set or
	 * replaced
	 * 
	 * @param dialogCoreProperties
	 *            A {@link TreeMap} containing address and content of table entries.
	 * @param loadMode
	 *            Indicates if a warning message should be constructed for a file load operation or
	 *            for a burn to OTP
	 * @return A {@link String} containing the warning message
	 */
	private static String buildWarningMessage(TreeMap dialogCoreProperties, String loadMode) {

		String warningPart1 = "You are trying to load new non zero values to the following protected addresses:\n", //$NON-NLS-1$
		warningPart1a = "You are trying to overwrite default values to the following protected addresses:\n", //$NON-NLS-1$
		warningPart2 = " \n", //$NON-NLS-1$
		warningPart3 = " \n", //$NON-NLS-1$
		warningPart4 = "Burning invalid values to those addresses may harm your chip.\n", //$NON-NLS-1$
		queryPart1 = "What do you want to do?\n", //$NON-NLS-1$
		queryPart2 = " \n", //$NON-NLS-1$
		optionLoad = "Load: Load these values into the header table.\n", optionBurn = "Burn: Burn these values into the header table.\n", //$NON-NLS-1$
		optionOmit = "Skip: Skip loading these values. Protected field values will be replaced by default values.\n", //$NON-NLS-1$
		optionReplace = "Skip: Replace these values with default.\n", //$NON-NLS-1$
		optionCancel = "Cancel:  Cancel operation.\n"; //$NON-NLS-1$

		// Each TreeMap entry becomes an address/value pair, taken in the map's key order, so the
		// listed addresses come out sorted.
		String[][] dialogCoreFields = new String[dialogCoreProperties.size()][2];
		Object[] addresses = dialogCoreProperties.keySet().toArray();
		Object[] values = dialogCoreProperties.values().toArray();
		for (int i = 0; i < dialogCoreFields.length; i++) {
			((Object[]) dialogCoreFields[i])[0] = addresses[i];
			((Object[]) dialogCoreFields[i])[1] = values[i];
		}
		// The mode is compared ignoring case: "import_from_file" lists every address:value line
		// and offers Load, Skip and Cancel; "burn" lists no addresses and offers Burn, Skip and
		// Cancel; any other mode returns an empty string.
		String message = ""; //$NON-NLS-1$

		// After load from file
		if ((loadMode.equalsIgnoreCase("import_from_file"))) { //$NON-NLS-1$
			message = message + warningPart1;
			message = message + warningPart2;
			for (int i = 0; i < dialogCoreFields.length; i++) {
				// One line per protected address, address and value joined by a colon.
				message = message + dialogCoreFields[i][0] + ":" + dialogCoreFields[i][1]
						+ "\n"; //$NON-NLS-1$
			}
			message = message + warningPart3;
			message = message + warningPart4;
			message = message + queryPart1;
			message = message + queryPart2;
			message = message + optionLoad;
			message = message + optionOmit;
			message = message + optionCancel;
		}

		// Before burn
		else if ((loadMode.equalsIgnoreCase("burn"))) { //$NON-NLS-1$
			message = message + warningPart1a;
			message = message + warningPart2;
			message = message + warningPart3;

			message = message + warningPart4;
			message = message + queryPart1;
			message = message + queryPart2;
			message = message + optionBurn;
			message = message + optionReplace;
			message = message + optionCancel;
		}

		return message;
	}

	/**
	 * Ensures that all field editors in the header table contain valid values.
	 * 
	 * @return <code>true</code> if all values are valid, <code>false</code> otherwise
	 */
	private boolean verifyEditors() {
		// Only the last column is checked, and only in rows whose current value is a String; rows
		// holding other objects are skipped.
		int columnCounter = headerTable.getColumnCount() - 1;
		for (int i = 0; i < headerTable.getRowCount(); i++) {
			if (headerTable.getValueAt(i, columnCounter) instanceof String) {
				Component c = headerTable.getCellEditor(i, columnCounter)
						.getTableCellEditorComponent(headerTable,
								headerTable.getValueAt(i, columnCounter), false, i, columnCounter);
				JTextComponent txtComp;
				// For a JOptionPane editor the child components are searched, and if several text
				// components exist the last one found is the one verified.
				if ((c instanceof JTextComponent) || (c instanceof JOptionPane)) {
					txtComp = null;
					if (!(c instanceof JTextComponent)) {
						Component[] jtc = ((JOptionPane) c).getComponents();
						for (int k = 0; k < jtc.length; k++) {
							if (jtc[k] instanceof JTextComponent) {
								txtComp = (JTextComponent) jtc[k];
							}
						}
					} else {
						txtComp = (JTextComponent) c;
					}
					// The check stops at the first failing row, and the later rows are not
					// verified.
					if (!txtComp.getInputVerifier().verify(txtComp)) {
						return false;
					}
				}
			}
		}
		// An edit still open is committed so that the table model holds what the user typed before
		// the values are read for burning or export.
		if (headerTable.isEditing()) {
			headerTable.getCellEditor().stopCellEditing();
		}
		return true;
	}

	/**
	 * Compares the records a hex writer read from a file with the table: the record count must
	 * equal the row count, and each record, taken in sorted address order, must hold exactly 4
	 * bytes. The first mismatch shows a warning dialog and returns false; for example 20 rows
	 * against 19 records fails before any length is checked.
	 */
	public boolean validateFileParameters(TableHexWriter writer) {
		ImageIcon icon = ImageResource.Error.getIcon();

		if (headerTable.getRowCount() != writer.getDataMap().size()) {
			AlertHandler.showDialog("showMessageDialog", "<html>"
					+ "Invalid number of parameters found at file.<br>"
					+ headerTable.getRowCount() + " parameters were expected while "
					+ writer.getDataMap().size() + " parameters were found at file.</html>",
					"Invalid parameters number!", JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE, icon, null, null);
			return false;
		}
		Object[] addresses = writer.getDataMap().keySet().toArray();
		// Sorting matches records to table rows by position, which lines up only when the table
		// rows are in ascending address order.
		Arrays.sort(addresses);
		for (int i = 0; i < headerTable.getRowCount(); i++) {
			int expectedParameterSize = 4;
			if (expectedParameterSize != ((HexRecord) writer.getDataMap().get(addresses[i])).data.length) {
				// Column 1 supplies the row name shown in the length dialog.
				String parameterName = (String) headerTable.getValueAt(i, 1);
				AlertHandler.showDialog("showMessageDialog",
						"<html>" + "Invalid length of parameter " + parameterName
								+ " found at file." + "<br>" + expectedParameterSize + " bytes were expected while "
								+ (((HexRecord) writer.getDataMap().get(addresses[i])).data.length)
								+ " bytes were read from file for parameter " + parameterName + "</html>" + ".",
						"Invalid parameter length!", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, icon, null,
						null);
				return false;
			}
		}
		return true;
	}

	/**
	 * Burns the given header values to the target and logs the written data.
	 * 
	 * @param tempBurnMap
	 *            Mapping between {@link String} hexadecimal addresses and the 4-byte values to be
	 *            burned to the OTP
	 * @param protocol
	 *            Integer code representing communication protocol
	 */
	public static void burnHeaderValues(HashMap tempBurnMap, int protocol) {
		int otpStartAddress = AbstractMain.getFamilyResources().getIntValue("OTP_START_ADDRESS",
				AbstractMain.getChipName(), AbstractMain.getChipFamily());
		// Keys are hexadecimal address strings and values are byte arrays expected to be 4 bytes
		// long, one per header word.
		Object[] burnAddresses = tempBurnMap.keySet().toArray();
		HashMap tempBurnMapBytes = new HashMap();
		Object[] keys = tempBurnMap.keySet().toArray();
		// Each byte[] is boxed into a 4-element Byte array under the same key, the form
		// toHexStringBoxed needs for the table display.
		for (int i = 0; i < keys.length; i++) {
			String key = (String) keys[i];
			byte[] value = (byte[]) tempBurnMap.get(key);
			Byte[] valueObject = new Byte[4];
			for (int j = 0; j < value.length; j++) {
				valueObject[j] = Byte.valueOf(value[j]);
			}
			tempBurnMapBytes.put(key, valueObject);
		}
		burnAddresses = tempBurnMapBytes.keySet().toArray();
		int oshSize = AbstractMain.getFamilyResources().getIntValue("OTP_HEADER_SIZE",
				AbstractMain.getChipName(), AbstractMain.getChipFamily());
		// One buffer of OTP_HEADER_SIZE bytes, filled 4 bytes per table row in table order, so the
		// table must not have more rows than OTP_HEADER_SIZE / 4.
		byte[] oshBytes = new byte[oshSize];
		int counter = 0;
		burnAddresses = tempBurnMapBytes.keySet().toArray();

		// For each row every burn key is parsed into a HexNumber and compared with compareValue
		// rather than as text, so a key's spelling does not have to match the table's.
		for (int i = 0; i < headerTable.getRowCount(); i++) {

			HexNumber currentParameterAddress = (HexNumber) headerTable.getValueAt(i, 0);

			boolean parameterExistsInBurnTable = false;

			for (int j = 0; j < burnAddresses.length; j++) {
				String parameterAddress = (String) burnAddresses[j];
				HexNumber compareParamAddr = new HexNumber(parameterAddress);

				if (currentParameterAddress.compareValue(compareParamAddr) == 0) {
					parameterExistsInBurnTable = true;
					boolean isString = isStringRow(i);
					byte[] hexBytes = new byte[4];
					for (int k = 0; k < 4; k++) {
						hexBytes[k] = (((Byte[]) tempBurnMapBytes.get(parameterAddress))[k])
								.byteValue();
					}
					// Non-string rows are reversed per 4-byte word before packing, e.g. 12 34 56
					// 78 becomes 78 56 34 12; string rows keep their byte order.
					if (!isString) {
						hexBytes = FlashUtils.reverseBytesInChunks(hexBytes, 4);
					}
					for (int k = 0; k < 4; k++) {
						oshBytes[(counter++)] = hexBytes[k];
					}
					// In GUI mode the value column is rewritten with the boxed hex of the bytes
					// being burned, so the table shows what is written.
					if (AbstractMain.isGuiMode()) {
						int columnCounter = headerTable.getColumnCount();
						String valueString = FlashUtils
								.toHexStringBoxed((Byte[]) tempBurnMapBytes.get(parameterAddress));
						headerTable.setValueAt(valueString, i, columnCounter - 1);
					}
				}
			}
			// A row with no entry in the map contributes four zero bytes, which keeps every later
			// row at its own offset in the buffer.
			if (!parameterExistsInBurnTable) {
				for (int p = 0; p < 4; p++) {
					oshBytes[(counter++)] = 0;
				}
			}
		}

		boolean ok = false;
		// Offset of the first row from the OTP start; with a start of 0x40000 and a first row at
		// 0x47F70 the write begins at 0x7F70. The buffer is written as one block from there, so
		// the rows must sit at consecutive 4-byte addresses.
		int startAddressOffset = (int) ((HexNumber) headerTable.getValueAt(0, 0)).getValue()
				- otpStartAddress;
		// UART writes go through the UART controller; JTAG is used only while its manager reports
		// a connection. In any other case ok stays false and the failure message is logged.
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			ok = ProgrammerMain.getFramework().getUartController().connectAndWriteMemory(oshBytes,
					startAddressOffset, oshBytes.length, protocol, "OH",
					false, "OTP", false);
		} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG
				&& ProgrammerMain.getFramework().getJtagManager().isConnected()) {
			ok = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_burn(oshBytes,
					startAddressOffset, MemoryType.OTP, "OH", true, false);
		}
		// After a successful write the same bytes are dumped to the header log file, tagged with
		// the absolute start address (OTP start plus offset); a dump failure only warns.
		if (ok) {
			String filename = BurnHeaderPanel.getHeaderLogPath();
			if (ByteUtils.writeDumpFile(oshBytes, filename,
					otpStartAddress + startAddressOffset, true) != null) {
				LogBuffer.log(ToolType.OH, Severity.Info, "Data written logged at " + filename);
			} else {
				LogBuffer.log(ToolType.OH, Severity.Warning,
						"Cannot write to log file " + filename);
			}
		}
		if (ok) {
			LogBuffer.log(ToolType.OH, Severity.Info,
					"Successfully burned Custom bootlader offset and length.");
		} else {
			LogBuffer.log(ToolType.OH, Severity.Error,
					"Failed burning Custom bootlader offset and length.");
		}
	}

	@Override
	public void reset() {
		// Parallel lists filled by the configuration parser; rows becomes the table data and the
		// others describe field types, sizes and child rows for MemoryTable.
		ArrayList adrs = new ArrayList();
		ArrayList fields = new ArrayList();
		ArrayList preDefinedFields = new ArrayList();
		ArrayList childRows = new ArrayList();
		ArrayList rows = new ArrayList();
		ArrayList sizes = new ArrayList();
		OtpTableIo.parseConfigFile(rows, adrs, sizes, fields, preDefinedFields,
				childRows, "OH", true, -1, "Configuration Script");
		String[] columnNames = ToolSettings.HEADER_COLUMN_NAMES;
		Object[][] tableData = (Object[][]) rows.toArray(new Object[rows.size()][columnNames.length]);
		// The static table is replaced before installVerifiers and disableProtectedCells run,
		// because both read editors and renderers from headerTable.
		headerTable = new MemoryTable(tableData, columnNames, this,
				fields, sizes, childRows);
		installVerifiers(tableData);
		disableProtectedCells(tableData);
		// Placing the new table in the button panel's scroll pane replaces the table shown before.
		buttonPanel.getTable().setViewportView(headerTable);
	}

	/**
	 * Scans the table rows for protected addresses of the current device.
	 * 
	 * @param tableData
	 *            collection containing relevant data to process.
	 */
	private void disableProtectedCells(Object[][] tableData) {
		// Rows whose address is in the table's read-only key list get their value cell disabled;
		// other rows are left as they are.
		List readOnlyKeys = headerTable.getReadOnlyKeys();
		for (int i = 0; i < tableData.length; i++) {
			HexNumber rowAddress = (HexNumber) tableData[i][0];
			boolean validationEnabled = false;
			if (readOnlyKeys.contains(rowAddress)) {
				validationEnabled = true;
			}
			if (validationEnabled) {
				// Renderers and editors are looked up by the key "row--column", e.g. "3--4" for
				// row 3 of a five-column table.
				String cellKey = i + "--" + (headerTable.getColumnCount() - 1);
				if (headerTable.getCellRenderers().get(cellKey) != null) {
					Component c = ((TableCellRenderer) headerTable.getCellRenderers().get(cellKey))
							.getTableCellRendererComponent(headerTable,
									"", false, false, i, headerTable.getColumnCount
											() - 1);
					c.setEnabled(false);
				}
				// The renderer is optional, but an editor must be registered for every protected
				// row.
				Component c = ((TableCellEditor) headerTable.getCellEditors().get(cellKey))
						.getTableCellEditorComponent(headerTable,
								"", false, i, headerTable.getColumnCount() - 1);
				c.setEnabled(false);
			}
		}
	}

	/**
	 * Adds all relevant input verifiers to value field editors.
	 * 
	 * @param tableData
	 *            collection containing relevant data to process.
	 */
	private void installVerifiers(Object[][] tableData) {
		// US locale with the pattern #0.0000 always prints a dot and four decimals, e.g. 4.0 as
		// "4.0000"; this format is handed to HexSizeSyncListener.
		NumberFormat format = NumberFormat.getInstance(Locale.US);
		if (format instanceof DecimalFormat) {
			((DecimalFormat) format).applyLocalizedPattern("#0" + "." + "0000");
		}
		this.valueEditors = new JTextComponent[tableData.length];
		// The column count comes from the first row, so tableData must hold at least one row.
		int columnCounter = tableData[0].length - 1;
		for (int i = 0; i < tableData.length; i++) {
			if (tableData[i][columnCounter] instanceof String) {
				this.valueEditors[i] = ((JTextComponent) headerTable.getCellEditor(i,
						columnCounter).getTableCellEditorComponent(headerTable,
						headerTable.getValueAt(i, columnCounter), false, i, columnCounter));
				int nrOfBytes = 4;

				Object[] optionalParams = new Object[1];
				optionalParams[0] = buttonPanel.getBurnButton();
				// HexValidator gets a limit of 8 hex digits (4 bytes times 2) and the burn button,
				// passed in optionalParams.
				this.valueEditors[i]
						.setInputVerifier(new HexValidator(this.valueEditors[i], optionalParams,
								nrOfBytes * 2));

				// Every String row except the second to last gets an InputVerifyListener; the
				// second to last gets a HexSizeSyncListener only when the panel context and its
				// SLA panel exist, and no listener otherwise. With 20 rows, row 18 is the special
				// one.
				JTextComponent textEditor = this.valueEditors[i];
				// The second to last row gets a size listener when the calibration tab is present
				if (i != (tableData.length) - 2) {
					textEditor.getDocument().addDocumentListener(
							new InputVerifyListener(this, textEditor));
				} else if (i == (tableData.length) - 2
						&& ToolboxMain.getPanelContext() != null && ToolboxMain.getPanelContext().getSlaPanel() != null) {
					textEditor.getDocument().addDocumentListener(
							new HexSizeSyncListener(this, textEditor, format));

				}
			}
		}
	}

	/**
	 * Row types come from getRowInfos by row index; only FieldType.STRING counts, and such rows
	 * keep their byte order when burned or loaded.
	 */
	public static boolean isStringRow(int row) {
		boolean isStringRow = false;
		if (((FieldType) headerTable.getRowInfos().get(row)).equals(FieldType.STRING)) {
			isStringRow = true;
		}
		return isStringRow;
	}

	/**
	 * Loads {@link Byte} bytes into {@link MemoryTable} table.
	 * 
	 * @param bb
	 *            Array of {@link Byte} bytes listing calculated hexadecimal values that are loaded
	 *            into header table.
	 * @param invertOffset
	 *            Boolean value that indicates if the bytes of non-string rows are reversed.
	 * @param showNonZeroAlarm
	 *            Boolean value; if false, editable cells loaded with a value other than the fill
	 *            pattern are disabled.
	 * @return always <code>true</code>
	 */
	public static boolean loadBytesIntoTable(byte[] bb, boolean invertOffset,
			boolean showNonZeroAlarm) {
		// OTP_SIZE is looked up here because a static method cannot use the instance field.
		int otpSize = AbstractMain.getFamilyResources().getIntValue("OTP_SIZE",
				AbstractMain.getChipName(), AbstractMain.getChipFamily());
		int counter = 0;

		// Input is consumed 4 bytes per row in table order; once bb runs out the remaining bytes
		// are the OTP fill byte, so an empty array gives every row the fill pattern.
		for (int i = 0; i < headerTable.getRowCount(); i++) {

			byte[] rowBytes = new byte[1 * 4];
			// Take the next bytes of the input, padding with the fill byte
			for (int j = 0; j < rowBytes.length; j++) {
				if (counter < bb.length) {
					rowBytes[j] = bb[(counter++)];
				} else {
					rowBytes[j] = ByteUtils.getFillByte(MemoryType.OTP);
				}
			}

			if (invertOffset) {
				if (!isStringRow(i)) {
					rowBytes = FlashUtils.reverseBytesInChunks(rowBytes, 4);
				}
			}
			String hexString = new String();
			for (int z = 0; z < rowBytes.length; z++) {
				// %02X on a byte prints two unsigned upper-case digits, e.g. (byte) -1 gives "FF",
				// so each row yields 8 characters.
				hexString = hexString + String.format("%02X", rowBytes[z]);
			}

			String editorKey = i + "--" + (headerTable.getColumnCount() - 1);
			// A value cell with no registered renderer takes the raw hex; a cell with one is an
			// option cell, whose hex must be matched to one of its labels.
			if (!headerTable.getCellRenderers().containsKey(editorKey)) {
				headerTable.setValueAt(hexString, i, headerTable.getColumnCount() - 1);
				// Row 0x47FF8 is the one checkDmaLength reads as the DMA length in words; its size
				// in KB is words times 4 over 1024, so "00000400" gives 4.0, shown as "4.0000" in
				// the SLA panel's OTP size field.
				if (((HexNumber) headerTable.getValueAt(i, 0)).compareValue(
						new HexNumber("47FF8"))
						== 0) {
					/* Update the image length field only for a positive length within the limit */
					double dmalen = Long.parseLong(hexString, 16) * 4L
							/ 1024.0;
					// otpSize / 1024 is integer division, so the bound is in whole KB; zero or
					// larger lengths leave the SLA field untouched.
					if (dmalen <= otpSize / 1024) {
						if (dmalen > 0) {
							NumberFormat format = NumberFormat.getInstance(Locale.US);
							if (format instanceof DecimalFormat) {
								((DecimalFormat) format).applyLocalizedPattern("#0"
										+ "." + "0000");
							}

							// if the sleep mode advisor tab is present
							if (ToolboxMain.getPanelContext() != null && ToolboxMain.getPanelContext().getSlaPanel() != null) {
								ToolboxMain.getPanelContext().getSlaPanel().getView().getOtpSizeField()
										.setText(format.format(dmalen));
							}
						}
					}
				}

			} else { // Editable value
				HexNumber addr = (HexNumber) headerTable.getValueAt(i, 0);
				// validValues[0] is the fallback when nothing matches, so each option row needs at
				// least one option.
				String[] validValues = headerTable.getCellOptions(addr);
				boolean found = false;
				// toFill is the fill byte's two digits repeated four times, e.g. "FFFFFFFF" for a
				// fill byte of 0xFF; only values that differ from it can lock a cell.
				String toFill = String.format("%02X", ByteUtils.getFillByte(MemoryType.OTP))
						.repeat(4);
				String defaultValue = validValues[0];
				String param = headerTable.getRowName(i);

				for (int j = 0; j < validValues.length; j++) {
					// Package selection maps each label to several raw values
					if (addr.compareValue(new HexNumber("47F70")) == 0) {
						// For the package row FIELD_VALUE_MAP maps each label to several raw hex
						// strings, and a match on any of them selects that label.
						String[] packages = (String[]) ((HashMap) ToolSettings.FIELD_VALUE_MAP.get("47F70")).get(validValues[j]);
						for (int k = 0; k < packages.length; k++) {
							// When ProgrammerMain's chip test is true for the current chip, only
							// the last byte takes part: bytes 12 34 56 03 give "00000003".
							// hexString keeps this form afterwards, including in the warning when
							// nothing matches.
							if (ProgrammerMain.isDA1458x583(AbstractMain.getChipName())) {
								hexString = new String();
								for (int z = 0; z < rowBytes.length; z++) {
									if (z < 3) {
										hexString = hexString + "00";
									} else {
										hexString = hexString + String.format("%02X", rowBytes[z]);
									}
								}
							}
							if (hexString.equalsIgnoreCase(packages[k])) {
								headerTable.setValueAt(validValues[j], i,
										headerTable.getColumnCount() - 1);
								// A value other than the fill pattern locks the cell (renderer and
								// editor disabled) only when showNonZeroAlarm is false; otherwise
								// the cell is re-enabled, which also clears an earlier lock.
								if ((hexString.compareTo(toFill) != 0)
										&& (!showNonZeroAlarm)) {
									Component c = ((TableCellRenderer) headerTable.getCellRenderers()
											.get(editorKey)).getTableCellRendererComponent(
											headerTable, validValues[j],
											false, false, i,
											headerTable.getColumnCount() - 1);
									c.setEnabled(false);
									c = ((TableCellEditor) headerTable.getCellEditors().get(
											editorKey)).getTableCellEditorComponent(headerTable,
											validValues[j], false, i,
											headerTable.getColumnCount() - 1);
									c.setEnabled(false);
								} else {
									Component c = ((TableCellRenderer) headerTable.getCellRenderers()
											.get(editorKey)).getTableCellRendererComponent(
											headerTable, validValues[j],
											false, false, i,
											headerTable.getColumnCount() - 1);
									c.setEnabled(true);
									c = ((TableCellEditor) headerTable.getCellEditors().get(
											editorKey)).getTableCellEditorComponent(headerTable,
											validValues[j], false, i,
											headerTable.getColumnCount() - 1);
									c.setEnabled(true);
								}
								found = true;
								break;
							}
						}
						// Leaves the label loop as soon as one of the raw values matched in the
						// inner loop.
						if (found) {
							break;
						}
					}
					// for every other parameter in table
					else {
						// lookupOptionLabel gives the raw hex stored for a label, compared
						// ignoring case with the row's bytes.
						if (hexString.equalsIgnoreCase(headerTable.lookupOptionLabel(addr, validValues[j]))) {

							headerTable.setValueAt(validValues[j], i,
									headerTable.getColumnCount() - 1);
							if ((hexString.compareTo(toFill) != 0)
									&& (!showNonZeroAlarm)) {
								Component c = ((TableCellRenderer) headerTable.getCellRenderers()
										.get(editorKey)).getTableCellRendererComponent(
										headerTable, validValues[j],
										false, false, i,
										headerTable.getColumnCount() - 1);
								c.setEnabled(false);
								c = ((TableCellEditor) headerTable.getCellEditors().get(editorKey))
										.getTableCellEditorComponent(headerTable, validValues[j],
												false, i, headerTable.getColumnCount() - 1);
								c.setEnabled(false);
							} else {
								Component c = ((TableCellRenderer) headerTable.getCellRenderers()
										.get(editorKey)).getTableCellRendererComponent(
										headerTable, validValues[j],
										false, false, i,
										headerTable.getColumnCount() - 1);
								c.setEnabled(true);
								c = ((TableCellEditor) headerTable.getCellEditors().get(editorKey))
										.getTableCellEditorComponent(headerTable, validValues[j],
												false, i, headerTable.getColumnCount() - 1);
								c.setEnabled(true);
							}
							found = true;
							break;
						}
					}
				}
				// in case file does not contain a valid value for this parameter, get default
				// value and
				// warn
				if (!found) {
					// The logged value is the raw hex that failed to match.
					headerTable.setValueAt(defaultValue, i, headerTable.getColumnCount() - 1);
					// The row gets its first option and the warning shows the address, the raw hex
					// and the row name.
					LogBuffer.log(ToolType.OH, Severity.Warning,
							"Invalid value for address " + addr + ": " + hexString
									+ " Replace with:" + param + " (" + defaultValue + ")");
				}
			}
		}

		return true;
	}

	/**
	 * Returns false for null, empty or whitespace-only text and for text made only of '0'; any
	 * other character makes it true, so "00000000" is false, "0000000A" is true and "0x0" is true
	 * because of the x.
	 */
	private static boolean isNonZeroValue(String value) {
		if (value != null) {
			if (value.matches("\\s*")) {
				return false;
			} else {
				char[] valueChars = value.toCharArray();
				for (int i = 0; i < valueChars.length; i++) {
					if (valueChars[i] != '0') {
						return true;
					}
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Runs various checks on device-specific header parameters.
	 * 
	 */
	public static boolean runChecks() {

		// The header log check only reports and cannot stop the burn.
		LogBuffer.log(ToolType.OH, Severity.Info, "Checking header log....");
		checkHeaderLog();

		LogBuffer.log(ToolType.OH, Severity.Info, "Checking DMA length....");
		// The checks run in a fixed order and the first one that returns false ends runChecks, so
		// later checks and their dialogs are skipped.
		if (!checkDmaLength()) {
			return false;
		}

		LogBuffer.log(ToolType.OH, Severity.Info, "Checking remapping flag....");
		if (!checkRemapFlag()) {
			return false;
		}

		// The signature check runs only in GUI mode.
		if (AbstractMain.isGuiMode()) {
			LogBuffer.log(ToolType.OH, Severity.Info,
					"Checking custommer code signature....");
			if (!checkCustomerSignature()) {
				return false;
			}
		}

		LogBuffer.log(ToolType.OH, Severity.Info, "Checking trim values....");
		// A result of 1 runs the six trim checks, 0 skips them, and a negative result stops the
		// burn.
		int valuesFlag = checkTrimFile();
		if (valuesFlag < 0) {
			return false;
		} else if (valuesFlag > 0) {

			LogBuffer.log(ToolType.OH, Severity.Info,
					"Checking RC16MHz trim Value....");
			if (!checkRc16MhzTrim()) {
				return false;
			}

			LogBuffer.log(ToolType.OH, Severity.Info,
					"Checking BandGap trim value....");
			if (!checkBandGapTrim()) {
				return false;
			}

			LogBuffer.log(ToolType.OH, Severity.Info, "Checking RFIO trim value....");
			if (!checkRfioTrim()) {
				return false;
			}

			LogBuffer.log(ToolType.OH, Severity.Info, "Checking LNA trim value....");
			if (!checkLnaTrim()) {
				return false;
			}

			LogBuffer.log(ToolType.OH, Severity.Info,
					"Checking XTAL16MHz trim value....");
			if (!checkXtalTrim()) {
				return false;
			}

			LogBuffer.log(ToolType.OH, Severity.Info, "Checking VCO trim value....");
			if (!checkVcoTrim()) {
				return false;
			}

		}

		LogBuffer.log(ToolType.OH, Severity.Info, "Checking callibration flag....");
		if (!checkCalibrationFlag()) {
			return false;
		}

		LogBuffer.log(ToolType.OH, Severity.Info,
				"Checking 32KHz source selection....");
		// These last two only log the selected labels and cannot fail.
		report32KhzSource();

		LogBuffer.log(ToolType.OH, Severity.Info, "Checking package selection....");
		reportPackageSelection();

		return true;
	}

	/**
	 * Check if validations are disabled by user or from command line.
	 */
	private static boolean isValidationEnabled() {
		// The property "DISABLEVALIDATIONS" set to "true" in any case, or skipValidation, turns
		// prompts off; checks then proceed without asking.
		Object o = AbstractMain.getProperties().getProperty("DISABLEVALIDATIONS");
		if (((o != null) && ((String) o).equalsIgnoreCase("true")) || skipValidation) {
			return false;
		}
		return true;
	}

	/**
	 * Checks and reports existence of OTP log file and the last modified date.
	 * 
	 */
	public static void checkHeaderLog() {
		String logDirectory;
		// GUI mode looks in the workspace directory; command-line mode uses Command_Line_Logs
		// under the user directory, passed to ensureDirectory first.
		if (AbstractMain.isGuiMode()) {
			logDirectory = AbstractMain.getWorkspaceDir();
		} else {
			logDirectory = AbstractMain.getUserDir() + ToolSettings.fileSeparator
					+ "Command_Line_Logs";
			ensureDirectory(logDirectory);
		}
		String logFilePath = logDirectory + ToolSettings.fileSeparator + "header_log.txt";
		File logFile = new File(logFilePath);
		// A missing log file only warns, since it appears after the first burn.
		if (!logFile.exists()) {
			LogBuffer.log(ToolType.OH, Severity.Warning, "Header log file "
					+ logFilePath + " could not be found. "
					+ "It will be created after header is burned for the first time.");
			return;
		}
		Date d = ByteUtils.readDateFromFile(logFile);
		SimpleDateFormat smp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The date is reported only when readDateFromFile returns one.
		if (d != null) {
			LogBuffer.log(ToolType.OH, Severity.Info, "Header was last burned on "
					+ smp.format(d) + ".");
		}
	}

	/**
	 * Validates DMA length before burning header. If DMA length is at or over 0x2000 words, then
	 * it is set to 0x1FFF words. If DMA length is less than the image file code length, user is
	 * warned but not prevented from burning.
	 * 
	 */
	private static boolean checkDmaLength() {

		// Any exception in this check, such as a missing row or a non-String value, lands in the
		// catch below and lets the burn continue.
		try {
			int index = OtpTableIo.indexOfRow(headerTable, new HexNumber("47FF8"));
			String value = (String) headerTable.getValueAt(index, headerTable.getColumnCount() - 1);

			// An empty value counts as zero words.
			if (value.length() == 0) {
				value = "0";
			}
			long dmaLength;
			try {
				// Text that is not hex is not validated here and the check passes.
				dmaLength = Long.parseLong(value, 16);
			} catch (NumberFormatException e) {
				// non-numeric values are not validated
				return true;
			}
			// The value is in words and times 4 gives bytes, so 0x2000 (8192) words, 32768 bytes,
			// is the first rejected length and 0x1FFF passes.
			if (dmaLength * 4L >= 32768L) {
				// This condition reduces to GUI mode or validation disabled; with validation
				// enabled the user is also asked, and with it disabled the method goes on without
				// asking. Most checks below repeat this pattern.
				if (AbstractMain.isGuiMode()
						|| (!AbstractMain.isGuiMode()
								&& !isValidationEnabled())) {
					LogBuffer.log(ToolType.OH, Severity.Warning,
							"DMA length should not be equal to or greater than "
									+ String.format("0x%X", 8192)
									+ " words. "
									+ "It has been corrected to the maximum allowed value("
									+ String.format("0x%2X", 8191) + ").");
				}
				if (isValidationEnabled()) {
					ImageIcon icon = ImageResource.Warning.getIcon();
					Object[] options = { "Yes", "No" };
					if (AlertHandler.showDialog("showOptionDialog",
							"<html>" + "DMA length should not be equal to or greater than "
									+ String.format("0x%X", 8192)
									+ " words. "
									+ "Do you want to continue anyway?<br>"
									+ "If yes, DMA length will be set to the maximum allowed value ("
									+ String.format("0x%2X", 8191)
									+ ").</html>", "Invalid DMA length!",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE, icon, options, "No")) {
						// if user insists on continuing, set DMA length to max allowed.
						String maxAllowed = String.format("%04X", 8191);
						// If the user agrees the cell becomes "1FFF" (8191 as %04X) and the burn
						// goes on; answering No stops it.
						headerTable.setValueAt(maxAllowed, index,
								headerTable.getColumnCount() - 1);
						return true;
					} else {
						return false;
					}
				} else {
					// without prompting, set DMA length to max allowed.
					String maxAllowed = String.format("%04X", 8191);
					// With validation off the length is clamped to "1FFF" without a prompt, apart
					// from the log line.
					headerTable.setValueAt(maxAllowed, index, headerTable.getColumnCount() - 1);
					return true;
				}
			} else {
				// compare the value set with code length if any
				if (AbstractMain.isGuiMode()) {
					byte[] fileBytes = null;
					// Only GUI mode compares with the image: code length in words rounds up, so a
					// 10-byte image needs 3 words and a DMA length of 2 warns.
					fileBytes = ToolboxMain.getPanelContext().getOiPanels().getMemoryConfig().getData();
					if (fileBytes != null) {
						int codeTotal = (int) Math.ceil(fileBytes.length / 4.0);
						if (codeTotal > 0 && dmaLength < codeTotal) {
							if (AbstractMain.isGuiMode()
									|| (!AbstractMain.isGuiMode()
											&& !isValidationEnabled())) {
								LogBuffer.log(ToolType.OH, Severity.Warning,
										"DMA length ("
												+ String.format("%d", dmaLength) + " words) should not be smaller than "
												+ "the image file code length (" + String.format("%d", codeTotal) + " words).");
							}
							if (isValidationEnabled()) {
								ImageIcon icon = ImageResource.Warning.getIcon();
								Object[] options = { "Yes", "No" };
								if (AlertHandler.showDialog("showOptionDialog",
										"<html>DMA length ("
												+ String.format("%d", dmaLength)
												+ " words) should not be smaller<br>"
												+ "than the image file code length ("
												+ String.format("%d", codeTotal)
												+ " words).<br>Do you want to continue anyway?</html>",
										"Invalid DMA length!", JOptionPane.YES_NO_OPTION,
										JOptionPane.WARNING_MESSAGE, icon, options, "No")) {
									return true;
								} else {
									return false;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			return true;
		}
		return true;
	}

	/**
	 * Warns before the REMAP field is set to the value that remaps the system to the OTP.
	 * 
	 */
	private static boolean checkRemapFlag() {
		// The displayed label is mapped back to its raw hex; only raw "AAAAAAAA" triggers the
		// warning, and a label with no mapping passes.
		int index = OtpTableIo.indexOfRow(headerTable, new HexNumber("47FF4"));
		String remapZeros = "AAAAAAAA", value = (String) headerTable.getValueAt(index,
				headerTable.getColumnCount() - 1),
				myValue = headerTable.lookupOptionLabel(new HexNumber("47FF4"), value);
		if (myValue != null) {
			if (myValue.equalsIgnoreCase(remapZeros)) {
				if (AbstractMain.isGuiMode()
						|| (!AbstractMain.isGuiMode()
								&& !isValidationEnabled())) {
					LogBuffer.log(ToolType.OH, Severity.Warning,
							"Remapping flag value will change to 0x" + remapZeros);
				}
				if (isValidationEnabled()) {
					ImageIcon icon = ImageResource.Warning.getIcon();
					Object[] options = { "Yes", "No" };
					if (AlertHandler.showDialog("showOptionDialog",
							"<html>" + "Remapping flag value will change to 0x"
									+ remapZeros
									+ "This will remap the system to the OTP the next time it wakes up.<br>"
									+ "Do you want to proceed?</html>", "Remapping flag changed!",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE, icon, options, "No")) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Generates a signature for code of customer and compares it with code signature input by user
	 * taken from file. Validation with SHA1, MD5 and CRC32 algorithms currently supported. If value
	 * of field at 0x47F94 is different than 0, but no signature algorithm or no image file to
	 * download has been selected, then it is recommended to either select signature algorithm and
	 * image to download, or change field value to zeros. Otherwise signature cannot be estimated.
	 */
	private static boolean checkCustomerSignature() {

		ImageIcon icon = ImageResource.Warning.getIcon();
		Object[] options = { "Yes", "No" };

		int warningAlertStartIndex = -1;
		int warningAlertEndIndex = -1;

		// Unlike most checks, a missing 0x47F94 row stops the burn with an error.
		warningAlertStartIndex = OtpTableIo.indexOfRow(headerTable, new HexNumber("47F94"));
		if (warningAlertStartIndex == -1) {
			LogBuffer.log(
					ToolType.OH, Severity.Error,
					"Validation error. Cannot find address 0x47F94 in table."
							+ " Please check header file.");
			return false;
		}

		String signatureCode = null;
		// readSignatureCode logs its own error and returns null when either bounding row is
		// missing; a second error is logged here and the burn stops.
		if ((signatureCode = readSignatureCode()) == null) {
			LogBuffer
					.log(ToolType.OH, Severity.Error,
							"Validation error. Cannot retrieve signature code from header table."
									+ " Please check header table contents.");
			return false;
		}

		// Don't check for code validity if field value is 0
		if (!isNonZeroValue(signatureCode)) {
			return true;
		}

		int algorithmIndex = OtpTableIo.indexOfRow(headerTable, new HexNumber("47FD0"));
		// The algorithm label comes from row 0x47FD0 and is compared exactly with "SHA-1",
		// "CRC32", "MD5" and "None".
		String algoName = (String) headerTable.getValueAt(algorithmIndex,
				headerTable.getColumnCount() - 1);
		String SHA1 = "SHA-1", CRC16 = "CRC32", MD5 = "MD5", none = "None";

		// get code of customer
		byte[] fileBytes = null;
		if (AbstractMain.isGuiMode()) {
			Object imageTab = null;
			// GUI mode takes the image tab's data; command-line mode takes the last image data
			// from FlashProgrammerCommand.
			fileBytes = ToolboxMain.getPanelContext().getOiPanels().getMemoryConfig().getData();
		} else {
			fileBytes = FlashProgrammerCommand.getLastImageData();
		}

		// With no image data the hash cannot be computed, so the user may continue, and with
		// validation disabled the check passes.
		if ((fileBytes == null || fileBytes.length == 0)
				&& (signatureCode != null && signatureCode.length() > 0)) {
			if (AbstractMain.isGuiMode()
					|| (!AbstractMain.isGuiMode()
							&& !isValidationEnabled())) {
				LogBuffer
						.log(ToolType.OH, Severity.Warning,
								"No file has been selected for download in image tab while a customer"
										+ " code signature has been provided. No customer code validation can be performed.");
			}
			if (isValidationEnabled()) {
				if (AlertHandler.showDialog("showOptionDialog",
						"<html>" + "No file has been selected for download in image tab"
								+ " while a customer code signature has been provided.<br>"
								+ "No customer code validation can be performed.<br>"
								+ "Do you want to proceed?</html>", "", JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, icon, options, "No")) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}

		} else if (algoName.equals(none) && signatureCode != null && signatureCode.length() > 0) {
			if (AbstractMain.isGuiMode()
					|| (!AbstractMain.isGuiMode()
							&& !isValidationEnabled())) {
				LogBuffer.log(ToolType.OH, Severity.Warning,
						"No signature algorithm has been selected while a customer"
								+ " code signature has been provided. No customer code validation can be performed.");
			}

			if (isValidationEnabled()) {
				if (AlertHandler.showDialog("showOptionDialog",
						"<html>" + "No signature algorithm has been selected while a customer code signature has been provided."
								+ "<br>No customer code validation can be performed."
								+ "<br>Do you want to proceed?</html>", "", JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, icon, options, "No")) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}

		} else {

			// limit size of fileBytes according to DMA length, if needed.
			int dmaLenLocation = OtpTableIo.indexOfRow(headerTable, new HexNumber("47FF8"));
			String dmaLenString = (String) headerTable.getValueAt(dmaLenLocation,
					headerTable.getColumnCount() - 1);
			// DMA length in words times 4 gives bytes, e.g. "0800" gives 8192; a zero length only
			// warns and passes.
			long dmaSize = Long.parseLong(dmaLenString, 16) * 4L;
			if (dmaSize == 0) {
				if (AbstractMain.isGuiMode()
						|| (!AbstractMain.isGuiMode() && !isValidationEnabled())) {
					LogBuffer.log(ToolType.OH, Severity.Warning,
							"Dma length is 0. "
									+ "No customer code validation can be performed.");

				}
				if (isValidationEnabled()) {
					AlertHandler.showDialog("showMessageDialog",
							"<html>" + "Dma length is 0. "
									+ "No customer code validation can be performed.</html>", "",
							JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, icon, null, "");
				}
				return true;
			} else {
				if (dmaSize > 32768L) {
					// The hashed length is capped at 32768 bytes, the same bound checkDmaLength
					// enforces.
					dmaSize = Long.parseLong(Integer.toHexString(32768), 16);
				}

				byte[] dmaFileBytes;
				// A longer image is cut to its first dmaSize bytes and a shorter one is hashed
				// whole; a 40000-byte image with a DMA length of 0x2000 words hashes 32768 bytes.
				if (fileBytes.length >= dmaSize && dmaSize > 0) {
					dmaFileBytes = new byte[(int) dmaSize];
					for (int i = 0; i < dmaSize; i++) {
						dmaFileBytes[i] = fileBytes[i];
					}
				} else {
					dmaFileBytes = fileBytes;
				}

				// estimate hash value
				String hashCode = null;
				// CRC32 is formatted as eight upper-case hex digits. For example,
				// 0x0012ABCD gives "0012ABCD". MD5 and SHA-1 go through toHex and come out in lower
				// case.
				if (algoName.equals(CRC16)) {

					CRC32 crc = new CRC32();
					crc.update(dmaFileBytes);
					long value = crc.getValue();
					hashCode = String.format("%08X", value);
				} else if (algoName.equals(MD5)) {
					MessageDigest md = null;
					try {
						md = MessageDigest.getInstance("MD5");
					} catch (NoSuchAlgorithmException e) {

						e.printStackTrace();
					}
					hashCode = toHex(md.digest(dmaFileBytes));
				} else if (algoName.equals(SHA1)) {
					MessageDigest md = null;
					try {
						md = MessageDigest.getInstance("SHA-1");
					} catch (NoSuchAlgorithmException e) {

						e.printStackTrace();
					}
					hashCode = toHex(md.digest(dmaFileBytes));
				} else if (algoName.equals(none)) {
					return true;
				}
				// check if stored hash value matches the computed value
				if (signatureCode.startsWith("0x") || signatureCode.startsWith("0X")) {
					// A 0x or 0X prefix is removed before the stored value's trailing digits are
					// compared with the computed hash, ignoring case.
					signatureCode = signatureCode.substring(2);
				}
				// regionMatches compares only the last hashCode.length() characters of the
				// signature, ignoring case, so "000000000012ABCD" matches a CRC of "0012ABCD"; a
				// signature shorter than the hash gives a negative offset and does not match.
				if (hashCode == null || !signatureCode.regionMatches(true,
						signatureCode.length() - hashCode.length(), hashCode, 0, hashCode.length())) {
					if (AbstractMain.isGuiMode()
							|| (!AbstractMain.isGuiMode()
									&& !isValidationEnabled())) {
						LogBuffer.log(ToolType.OH, Severity.Warning,
								"Customer code signature does not match with the estimated hash value.");
					}
					if (isValidationEnabled()) {
						if (AlertHandler.showDialog("showOptionDialog",
								"<html>" + "Customer code signature does not match with the estimated hash value."
										+ "<br>Do you want to proceed?</html>", "",
								JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, icon, options,
								"No")) {
							return true;
						} else {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Checks that the trim value file contains an expected value for a non-zero trim field.
	 * 
	 * @param parameterLabel
	 *            label for the trim field to check.
	 * @param parameterAddress
	 *            address of the trim field.
	 */
	private static boolean checkTrimValue(String parameterLabel, HexNumber parameterAddress) {

		ImageIcon icon = ImageResource.Warning.getIcon();
		Object[] options = { "Yes", "No" };

		// A zero or blank trim value needs no check and passes at once.
		int trimIndex = OtpTableIo.indexOfRow(headerTable, parameterAddress), columnCounter =
				headerTable.getColumnCount() - 1;
		String trimValue = (String) headerTable.getValueAt(trimIndex, columnCounter);
		if (!isNonZeroValue(trimValue)) {
			return true;
		}
		String filePath = AbstractMain.getResourcePath(BundledFile.trim_values.getFileName(),
				AbstractMain.getChipFamily(), AbstractMain.getChipName());
		File file = new File(filePath);
		if (!file.exists()) {
			// A missing file shows an error dialog directly through JOptionPane, whatever the
			// validation switch, and the check passes.
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(),
					"File " + file.getAbsolutePath() + " could not be found.", "",
					JOptionPane.ERROR_MESSAGE);
			return true;
		}
		// The label is the property key in the trim values file; a missing key warns and, with
		// validation on, asks whether to proceed.
		String latest = ByteUtils.readPropertyValue(parameterLabel, file);
		if (latest == null) {
			if (AbstractMain.isGuiMode()
					|| (!AbstractMain.isGuiMode()
							&& !isValidationEnabled())) {
				LogBuffer.log(ToolType.OH, Severity.Warning,
						"Expected trim value of " + parameterLabel
								+ " is missing from file " + file.getAbsolutePath()
								+ ". Trim value of " + parameterLabel + " can not be validated.");
			}
			if (isValidationEnabled()) {
				if (AlertHandler.showDialog("showOptionDialog",
						"<html>" + "Expected trim value of " + parameterLabel
								+ " is missing from file " + file.getAbsolutePath()
								+ ".<br>" + "Trim value of " + parameterLabel + " can not be validated."
								+ "<br>Do you want to proceed?</html>", "", JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, icon, options, "No")) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		}
		return true;
	}

	/**
	 * Returns status regarding existence of the file used for trim values validation.
	 * 
	 * @return <b>0</b>: File missing, continue without trim validation<br>
	 *         <b>1</b>: File exists<br>
	 *         <b>-1</b>: Stop burn<br>
	 */
	private static int checkTrimFile() {
		String filePath = AbstractMain.getResourcePath(BundledFile.trim_values.getFileName(),
				AbstractMain.getChipFamily(), AbstractMain.getChipName());
		File file = new File(filePath);

		ImageIcon icon = ImageResource.Warning.getIcon();
		Object[] options = { "Yes", "No" };

		// A missing file returns 0 when the user continues or validation is off, and -1 when the
		// user answers No; an existing file returns 1.
		if (!file.exists()) {
			if (AbstractMain.isGuiMode()
					|| (!AbstractMain.isGuiMode()
							&& !isValidationEnabled())) {
				LogBuffer.log(ToolType.OH, Severity.Warning, "File "
						+ file.getAbsolutePath()
						+ ", containing Northwind's latest trim values could not be found."
						+ "Trim values can not be validated.");
			}
			if (isValidationEnabled()) {
				if (AlertHandler.showDialog("showOptionDialog",
						"<html>" + "File "
								+ file.getAbsolutePath()
								+ ", containing Northwind's latest trim values could not be found."
								+ "<br>Trim values can not be validated."
								+ "<br>Do you want to proceed?</html>", "", JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, icon, options, "No")) {
					return 0;
				} else {
					return -1;
				}
			} else {
				return 0;
			}
		}
		Date d = ByteUtils.readDateFromFile(file);
		SimpleDateFormat smp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (d != null) {
			LogBuffer.log(ToolType.OH, Severity.Info,
					"File containing trim values was last updated on " + smp.format(d) + ".");
		}
		return 1;
	}

	/**
	 * Checks RC16MHz trim value against the trim values file.
	 */
	private static boolean checkRc16MhzTrim() {
		// RC16MHz sits at 0x47F88 and matches bit 3 of the calibration flag in
		// checkCalibrationFlag.
		return checkTrimValue("RC16MHz", new HexNumber("47F88"));
	}

	/**
	 * Checks BandGap trim value against the trim values file.
	 */
	private static boolean checkBandGapTrim() {
		// BandGap sits at 0x47F84 and matches bit 2 of the calibration flag.
		return checkTrimValue("BandGap", new HexNumber("47F84"));
	}

	/**
	 * Checks RFIO trim value against the trim values file.
	 */
	private static boolean checkRfioTrim() {

		// RFIO sits at 0x47F80 and matches bit 1 of the calibration flag.
		return checkTrimValue("RFIO", new HexNumber("47F80"));
	}

	/**
	 * Checks LNA trim value against the trim values file.
	 */
	private static boolean checkLnaTrim() {
		// LNA sits at 0x47F7C and matches bit 0 of the calibration flag.
		return checkTrimValue("LNA", new HexNumber("47F7C"));
	}

	/**
	 * Checks XTAL16MHz trim value against the trim values file.
	 */
	private static boolean checkXtalTrim() {
		// XTAL16MHz sits at 0x47F8C and matches bit 4 of the calibration flag.
		return checkTrimValue("XTAL16MHz", new HexNumber("47F8C"));
	}

	/**
	 * Checks VCO trim value against the trim values file.
	 */
	private static boolean checkVcoTrim() {
		// VCO sits at 0x47F90 and matches bit 5 of the calibration flag.
		return checkTrimValue("VCO", new HexNumber("47F90"));
	}

	/**
	 * Warns user if the calibration flag start value or its bits contradict the trim values
	 * set.
	 * 
	 * @return <code>True</code> if no errors, <code>false</code> otherwise
	 */
	private static boolean checkCalibrationFlag() {

		int calibrationLocation = OtpTableIo.indexOfRow(headerTable, new HexNumber("47F78")),
				columnCounter = headerTable.getColumnCount() - 1;
		String calibrationFlagValue =
				(String) headerTable.getValueAt(calibrationLocation, columnCounter);
		// record value at address 0x47F78 should start with 0xA5A5
		int expectedStartValue = 1;
		// The expected start comes from the "start" entry of the 0x47F78 map in FIELD_VALUE_MAP
		// and is parsed as hex below.
		String expectedStart =
				(String) ((HashMap) ToolSettings.FIELD_VALUE_MAP.get("47F78")).get("start");

		ImageIcon icon = ImageResource.Warning.getIcon();
		Object[] options = { "Yes", "No" };

		// A trim counts as set when isNonZeroValue is true for its row.
		boolean lnaReady = false, rfioReady = false, bandGapReady = false, rc16MhzReady = false,
				xtalReady = false, vcoReady = false;
		int index = OtpTableIo.indexOfRow(headerTable, new HexNumber("47F90"));
		String value = (String) headerTable.getValueAt(index, headerTable.getColumnCount() - 1);
		if (isNonZeroValue(value)) {
			vcoReady = true;
		}
		index = OtpTableIo.indexOfRow(headerTable, new HexNumber("47F8C"));
		value = (String) headerTable.getValueAt(index, headerTable.getColumnCount() - 1);
		if (isNonZeroValue(value)) {
			xtalReady = true;
		}
		index = OtpTableIo.indexOfRow(headerTable, new HexNumber("47F88"));
		value = (String) headerTable.getValueAt(index, headerTable.getColumnCount() - 1);
		if (isNonZeroValue(value)) {
			rc16MhzReady = true;
		}
		index = OtpTableIo.indexOfRow(headerTable, new HexNumber("47F84"));
		value = (String) headerTable.getValueAt(index, headerTable.getColumnCount() - 1);
		if (isNonZeroValue(value)) {
			bandGapReady = true;
		}
		index = OtpTableIo.indexOfRow(headerTable, new HexNumber("47F80"));
		value = (String) headerTable.getValueAt(index, headerTable.getColumnCount() - 1);
		if (isNonZeroValue(value)) {
			rfioReady = true;
		}
		index = OtpTableIo.indexOfRow(headerTable, new HexNumber("47F7C"));
		value = (String) headerTable.getValueAt(index, headerTable.getColumnCount() - 1);
		if (isNonZeroValue(value)) {
			lnaReady = true;
		}

		if (isNonZeroValue(calibrationFlagValue)) {
			int start = Integer.parseInt(expectedStart, 16);
			// The flag is parsed as hex, turned into binary and left-padded to 32 digits (32 times
			// expectedStartValue), so "3" becomes 30 zeros followed by "11" and bit 0 is the last
			// character.
			String bitString =
					ByteUtils.padLeftWithZeros(
							Long.toBinaryString(Long.parseLong(calibrationFlagValue, 16)), 32
									* expectedStartValue);
			// The upper 16 bits must equal the expected start; a mismatch stops the burn only if
			// the user answers No.
			int startAsBinary = extractBits(bitString, 31, 16);
			if ((start != startAsBinary)) {
				if (AbstractMain.isGuiMode()
						|| (!AbstractMain.isGuiMode() && !isValidationEnabled())) {
					LogBuffer
							.log(ToolType.OH, Severity.Warning,
									"Calibration flag should start with the value 0xA5A5");
				}

				if (isValidationEnabled()) {
					if (!AlertHandler.showDialog("showOptionDialog",
							"<html>" + "Calibration flag should start with the value 0xA5A5."
									+ "<br>Do you want to proceed?</html>", "", JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE, icon, options, "No")) {
						return false;
					}
				}
			}

			// An entry is true when a trim is set but its bit is clear, or the bit is set but the
			// trim is zero; the order LNA, RFIO, BandGap, RC16MHz, XTAL16MHz, VCO matches bits 0
			// to 5 and forAlert.
			boolean differentValues[] = new boolean[6];
			/* check lna */
			if ((lnaReady && !isBitSet(bitString, 0)) || (!lnaReady & isBitSet(bitString, 0))) {
				differentValues[0] = true;
			} else {
				differentValues[0] = false;
			}

			/* check rfio */
			if ((rfioReady && !isBitSet(bitString, 1)) || (!rfioReady & isBitSet(bitString, 1))) {
				differentValues[1] = true;
			} else {
				differentValues[1] = false;
			}

			/* check bandGap */
			if ((bandGapReady && !isBitSet(bitString, 2))
					|| (!bandGapReady & isBitSet(bitString, 2))) {
				differentValues[2] = true;
			} else {
				differentValues[2] = false;
			}

			/* check rc16MHz */
			if ((rc16MhzReady && !isBitSet(bitString, 3))
					|| (!rc16MhzReady & isBitSet(bitString, 3))) {
				differentValues[3] = true;
			} else {
				differentValues[3] = false;
			}

			/* check xtal16MHz */
			if ((xtalReady && !isBitSet(bitString, 4)) || (!xtalReady & isBitSet(bitString, 4))) {
				differentValues[4] = true;
			} else {
				differentValues[4] = false;
			}
			/* check vco */
			if ((vcoReady && !isBitSet(bitString, 5)) || (!vcoReady & isBitSet(bitString, 5))) {
				differentValues[5] = true;
			} else {
				differentValues[5] = false;
			}
			String forAlert[] = new String[]{"LNA", "RFIO", "BandGap", "RC16MHz",
					"XTAL16MHz", "VCO"};
			String parameters = null;
			int differentValuesCounter = 0;
			for (int i = 0; i < differentValues.length; i++) {
				if (differentValues[i]) {
					differentValuesCounter++;
				}
			}
			String logMessage = null, alertMessage = null;
			if (differentValuesCounter > 0) {
				// Each mismatched name is followed by ", ", except VCO, which is followed by ".";
				// the alert wraps the same text in HTML with a question.
				if (differentValuesCounter > 1) {
					logMessage =
							"The following trim values have been set while the respective "
									+ "callibration flag bit has not been set or vice versa: ";
					for (int i = 0; i < differentValues.length; i++) {
						if (i == (differentValues.length - 1)) {
							if (differentValues[i]) {
								parameters = forAlert[i];
								logMessage += parameters + ".";
							}
						} else {
							if (differentValues[i]) {
								parameters = forAlert[i];
								logMessage += parameters + ", ";
							}
						}
					}
					alertMessage = "<html>" + logMessage + "<br>" + "Do you want to proceed?" + "</html>";

				} else if (differentValuesCounter == 1) {
					// A single mismatch names its trim, e.g. "Trim value of BandGap has been set
					// while the respective callibration flag bit...".
					parameters = "Trim value of ";
					for (int i = 0; i < differentValues.length; i++) {
						if (differentValues[i]) {
							parameters += forAlert[i];
						}
					}
					logMessage =
							parameters + " has been set while the respective callibration flag "
									+ "bit has not been set or vice versa.";
					alertMessage = "<html>" + logMessage + "<br>" + " Do you want to proceed?" + "</html>";
				}

				if (AbstractMain.isGuiMode()
						|| (!AbstractMain.isGuiMode() && !isValidationEnabled())) {
					LogBuffer.log(ToolType.OH, Severity.Warning, logMessage);
				}
				if (isValidationEnabled()) {
					if (!AlertHandler.showDialog("showOptionDialog", alertMessage, "",
							JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, icon, options,
							"No")) {
						return false;
					}
				}
			}
		}
		// calibration flag not set while trim values are
		else if (lnaReady || rfioReady || bandGapReady || rc16MhzReady || xtalReady
				|| vcoReady) {

			// Reached when the flag is zero or blank while at least one trim value is set.
			String msg = "Trim flag values have been set while calibration flag value has bot been set.";
			String alert = "<html>" + msg + "<br>Do you want to proceed?</html>";

			if (AbstractMain.isGuiMode()
					|| (!AbstractMain.isGuiMode()
							&& !isValidationEnabled())) {
				LogBuffer.log(ToolType.OH, Severity.Warning, msg);
			}
			if (isValidationEnabled()) {
				if (!AlertHandler.showDialog("showOptionDialog", alert, "", JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, icon, options, "No")) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Returns status of a bit of a binary {@link String}, counted from the right.
	 */
	private static boolean isBitSet(String s, int bitIndex) {
		// Bits are counted from the right: in "0110" bit 0 is '0' and bit 1 is '1'; bitIndex must
		// be below the string length.
		int zeroBasedPosition = s.length() - 1 - bitIndex;
		if (s.toCharArray()[zeroBasedPosition] == '1') {
			return true;
		}
		return false;
	}

	/**
	 * Extracts a part of bits of a 32-bit binary {@link String} and returns them as a decimal
	 * value.
	 */
	private static int extractBits(String str, int high, int low) {
		// extract bits
		str = str.substring(31 - high, 31 - (low - 1));
		// For high 31 and low 16 the substring is characters 0 to 15, the top half of a
		// 32-character string; a substring that is not binary yields 0.
		int value = 0;
		try {
			value = Integer.parseInt(str, 2);
		} catch (NumberFormatException nfe) {
			/* use default 0 */
		}
		return value;
	}

	/**
	 * Reports to user value of field pertaining to 32KHz source selection.
	 * 
	 */
	private static void report32KhzSource() {
		int index = OtpTableIo.indexOfRow(headerTable, new HexNumber("47F74"));
		String value = (String) headerTable.getValueAt(index, headerTable.getColumnCount() - 1);
		// Only the label is logged; a null value is skipped.
		if (value != null) {
			LogBuffer.log(ToolType.OH, Severity.Info,
					value + " has been selected as the 32KHz source.");
		}
	}

	/**
	 * Reports to user value of field pertaining to package selection.
	 * 
	 */
	private static void reportPackageSelection() {
		int index = OtpTableIo.indexOfRow(headerTable, new HexNumber("47F70"));
		String value = (String) headerTable.getValueAt(index, headerTable.getColumnCount() - 1);
		// Only the selected package label is logged; a null value is skipped.
		if (value != null) {
			LogBuffer.log(ToolType.OH, Severity.Info,
					value + " package has been selected.");
		}
	}

	/**
	 * Returns a lowercase hexadecimal {@link String} of the given bytes.
	 */
	private static String toHex(byte[] raw) {
		Formatter formatter = new Formatter();
		for (byte b : raw) {
			// A Byte argument to %02x prints unsigned, e.g. (byte) -1 as "ff", so the result is
			// two lower-case digits per input byte.
			formatter.format("%02x", b);
		}
		String hex = formatter.toString();
		// The text is taken before the Formatter is closed.
		formatter.close();
		return hex;
	}

	@Override
	public HeaderControlPanel getButtonPanel() {

		return buttonPanel;
	}

	/**
	 * Returns header table.
	 */
	public static MemoryTable getTable() {
		return headerTable;
	}

	@Override
	public void setContent(ProjectXml xml) {
		// Both remembered directories are stored under their setting keys in this tab's section;
		// refresh() reads them back.
		HashMap content = new HashMap();
		content.put(SettingKey.OH_PathToImportFile, filePrefix);
		content.put(SettingKey.OH_PathToExportFile, fileSuffix);
		xml.writeSection(type, content);
	}

	@Override
	protected void refresh() {
		// The remembered import and export directories are read back from the cached project
		// configuration.
		ProjectXml xml = AbstractMain.getConfigCache();
		filePrefix =
				(String) xml.getValues()
						.get(SettingKey.OH_PathToImportFile);
		fileSuffix =
				(String) xml.getValues()
						.get(SettingKey.OH_PathToExportFile);
	}

	/**
	 * Replaces the table every static helper reads; verifiers and cell locks are installed only by
	 * reset().
	 */
	public static void setTable(MemoryTable newTable) {
		OtpHeaderTab.headerTable = newTable;
	}

	public static byte[] getOtpContents() {
		return otpContents;
	}

	/**
	 * burn() reads the device again only while this cache is null or empty.
	 */
	public static void setOtpContents(byte[] otpContents) {
		OtpHeaderTab.otpContents = otpContents;
	}

	/**
	 * Returns signature code found in header table
	 */
	private static String readSignatureCode() {

		int firstWarningAlertIndex = -1;
		int lastWarningAlertIndex = -1;

		if ((firstWarningAlertIndex =
				OtpTableIo.indexOfRow(headerTable, new HexNumber("47F94"))) == -1) {
			LogBuffer.log(ToolType.OH, Severity.Error, "Validation error. Cannot find address "
					+ "0x47F94 in table. Please check header file");
			return null;
		}
		if ((lastWarningAlertIndex = OtpTableIo.indexOfRow(headerTable, new HexNumber(
				"47FCC"))) == -1) {
			LogBuffer.log(ToolType.OH, Severity.Error,
					"Validation error. Cannot find " + "address 0x47FCC in table. Please check header file");
			return null;
		}
		String code = new String();
		// Values from row 0x47F94 to row 0x47FCC inclusive are joined in table order; three rows
		// "00000000", "00000000" and "0012ABCD" give 24 digits.
		for (int i = firstWarningAlertIndex; i <= lastWarningAlertIndex; i++) {
			code = code
					+ (String) headerTable.getValueAt(i, headerTable.getColumnCount() - 1);
		}
		return code;
	}

	/**
	 * Setting true makes the checks log only; the DISABLEVALIDATIONS property has the same effect.
	 */
	public static void setSkipValidation(boolean skipValidation) {
		OtpHeaderTab.skipValidation = skipValidation;
	}
}
