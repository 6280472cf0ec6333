package com.torradex;

import com.Framework.FieldType;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.HexValidator;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.help.AlertHandler;
import com.Framework.help.LogMessage;
import com.Framework.help.MessageLevel;
import com.Framework.docking.DockPanel;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.talvivex.HexRecord;
import com.talvivex.TableHexWriter;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.project.ProjectXml;
import com.pridarix.OtpTableIo;
import com.lorrelia.OtpMemoryPanel;
import com.ralsanex.widget.ImageResource;
import com.ai.configtable.MemoryTable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * 
 * This class is responsible for the OTP Burner panel of the OTP Burner tool. It
 * presents the read, program, import and export controls.
 * 
 */
public class OtpConfigPanel extends DockPanel {

	/**
	 * Set through setValidationsDisabled; either this flag or the DISABLEVALIDATIONS property
	 * turns the validation prompts off.
	 */
	private static boolean validationsDisabled = false;
	OtpControlPanel controls;
	/**
	 * Static, so the static helpers and other classes share the table last loaded by any instance.
	 */
	static MemoryTable paramTable;
	OtpConfigPanel self;
	String importPath = ""; // The path of the file loaded
	String exportPath = "";
	/**
	 * Chip name of the last successful load; loadConfiguration skips reloading while it matches.
	 */
	private String lastLoadedKey;

	public OtpConfigPanel() {
		super(ToolType.ON, new InterfaceDefaults());
		self = this;
		// setUp creates controls, so it must come before setContent; refresh then puts the saved
		// offset and paths in place.
		setUp();
		super.setScrollContent(controls);
		refresh();
	}

	private void setUp() {
		controls = new OtpControlPanel();
		loadConfiguration();
		registerListeners();
	}

	/**
	 * Verifies the value editors of all string cells and stops any running
	 * edit.
	 * 
	 * @return false if a value editor holds an invalid value
	 */
	final boolean validateEditors() {
		// Only the last column, and only rows whose value is a String, are checked. An invalid
		// value returns before any running edit is stopped.
		int col = paramTable.getColumnCount() - 1;
		for (int i = 0; i < paramTable.getRowCount(); i++) {
			if (paramTable.getValueAt(i, col) instanceof String) {
				Component comp = paramTable.getCellEditor(i, col)
						.getTableCellEditorComponent(paramTable,
								paramTable.getValueAt(i, col), false, i, col);
				if (comp instanceof JTextComponent) {
					JTextComponent editor = (JTextComponent) comp;
					boolean isValid = editor.getInputVerifier().verify(editor);
					if (!isValid)
						return false;
				}
			}
		}
		if (paramTable.isEditing()) {
			paramTable.getCellEditor().stopCellEditing();
		}
		return true;
	}

	// Registering listeners
	private void registerListeners() {
		controls.getConnectButton().addActionListener(
				new DownloadTaskStarter(this));
		controls.getReadButton().addActionListener(
				new DownloadFirmwareListener(this));
		controls.getBurnButton()
				.addActionListener(new ProgramOtpListener(this));
		controls.getExportButton().addActionListener(
				new ImportFileAction(this));
		controls.getImportButton().addActionListener(
				new ImportButtonListener(this));
	}

	final void downloadFirmware() {
		// Reading runs on its own thread so the caller is not blocked.
		new Thread(new ReadMemoryTask(this)).start();
	}

	private static boolean areValidationsEnabled() {
		Object validationsDisabled = AbstractMain.getProperties().getProperty(
				"DISABLEVALIDATIONS");
		// Validations are off when the property is "true" in any letter case, or when the static
		// flag is set.
		if (validationsDisabled != null
				&& ((String) validationsDisabled).equalsIgnoreCase("true")
				|| OtpConfigPanel.validationsDisabled) {
			return false;
		}
		return true;
	}

	private byte[] padData(byte[] data) {
		int nvdsSize = 0;
		for (int i = 0; i < paramTable.getRowCount(); i++) {
			nvdsSize += Integer
					.parseInt((String) paramTable.getValueAt(i, 1));
		}
		byte[] paddedData = new byte[nvdsSize];
		for (int i = 0; i < nvdsSize; i++) {
			if (i < data.length)
				paddedData[i] = data[i];
			else
				paddedData[i] = 0;
		}
		return paddedData;
	}

	/**
	 * Method used to check if there are any mismatches on parameter lengths in
	 * the input table and show a warning or an error if there are any.
	 * 
	 * @param table
	 *            The input table
	 * @return true if the user chose to proceed or came with no error or false
	 *         if the user chose to cancel or if there was an error.
	 */
	public static boolean checkParameterLengths(MemoryTable table) {
		// parameters not having the expected length will be stored in this
		// string
		String warningError = "<html>";
		Boolean showError = false;
		String family = "";
		// Reads parameter names from the map.
		Object[] keys = ToolSettings.parameterLengthFields.keySet().toArray();
		// Each key names a parameter; its map value names the row holding the length field to
		// check.
		for (int i = 0; i < keys.length; i++) {
			family = (String) keys[i];
			int dataLength = 0;
			// Searches for parameter name from the table.
			for (int j = 0; j < table.getRowCount(); j++) {
				if (((String) table.getValueAt(j, 2)).equals(family)) {
					// Reads value length from table
					try {
						// The parameter's value is read as a hex byte count, e.g. "0A" gives 10;
						// unparsable text gives 0, so any non-empty length field is then flagged.
						dataLength = Integer.parseInt((String) table
								.getValueAt(j, 4), 16);
					} catch (NumberFormatException e) {
						dataLength = 0;
					}
					// Gets the corresponding length field name for the
					// parameter x from map
					family = (String) ToolSettings.parameterLengthFields
							.get(family);
					// Searches for the length field name and expected length
					for (int k = 0; k < table.getRowCount(); k++) {
						String s = (String) table.getValueAt(k, 2);
						if (s.equals(family)) {
							// Hex digits are rounded up to whole bytes: 23 digits count as 12
							// bytes, which exceeds an expected 10.
							int valueLength = ((String) table.getValueAt(k, 4))
									.length();
							if (valueLength % 2 != 0)
								valueLength++;
							if (valueLength / 2 > dataLength) {
								// Adds the parameter to the list
								showError = true;
								warningError += "Invalid length for parameter "
										+ s + ". " + dataLength
										+ " bytes were expected.<br>";
							}
							break;
						}
					}
					// Only the first row matching a parameter name is used.
					break;
				}
			}
		}
		warningError += "Do you want to proceed?</html>";

		if (showError) {// shows a warning

			ImageIcon icon = ImageResource.Warning.getIcon();
			String[] buttons = { "Yes", "No" };
			boolean choose = false;
			if (AbstractMain.isChipDetectEnabled()) {
				choose = AlertHandler.showDialog("showOptionDialog", warningError,
						"Invalid parameter length",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, icon, buttons, "No");
			}
			warningError = warningError.replace("Do you want to proceed?</html>", "");
			warningError = warningError.replace("<html>", "");
			// Each collected message is logged on its own: to the log buffer with chip detection
			// on, otherwise as an action message.
			String[] errors = warningError.split("<br>");
			for (int i = 0; i < errors.length; i++) {
				if(AbstractMain.isChipDetectEnabled()) {
					LogBuffer.log(ToolType.ON, Severity.Warning, errors[i]);
				}
				else {
					AlertHandler.printLine(new LogMessage(MessageLevel.ACTION, errors[i]));
				}
			}
			// With chip detection off and validations disabled no question is asked, and the
			// method proceeds.
			if (!AbstractMain.isChipDetectEnabled())
				choose = true;
			if (!AbstractMain.isChipDetectEnabled() && areValidationsEnabled())
				choose = AlertHandler.showDialog("showOptionDialog",
						"Do you want to proceed?",
						"Invalid parameter length",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, icon, buttons, "No");
			if (choose) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	private boolean validateParameters(TableHexWriter hex) {
		String warningError = "";
		if (paramTable.getRowCount() != hex.getDataMap().size()) {
			warningError = "<html>Invalid number of parameters found at file.<br>"
					+ paramTable.getRowCount()
					+ " parameters were expected<br>while "
					+ hex.getDataMap().size()
					+ " parameters were found at file.";
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(),
					warningError, "Invalid parameters number!",
					JOptionPane.ERROR_MESSAGE);
			warningError.replace("</html>", "");
			warningError.replace("<html>", "");
			warningError.replace("<br>", " ");
			return false;
		}

		Object[] addresses = hex.getDataMap().keySet().toArray();
		Arrays.sort(addresses);
		for (int i = 0; i < paramTable.getRowCount(); i++) {
			int expectedSize = Integer.parseInt((String) paramTable
					.getValueAt(i, 1));
			if (expectedSize != ((HexRecord) hex.getDataMap().get(addresses[i])).data.length) {
				warningError = "<html>Invalid length of parameter "
						+ (String) paramTable.getValueAt(i, 2)
						+ " found at file." + "<br>" + expectedSize
						+ " bytes were expected while "
						+ ((HexRecord) hex.getDataMap().get(addresses[i])).data.length
						+ " bytes were read from file for parameter "
						+ (String) paramTable.getValueAt(i, 2) + ".";
				JOptionPane.showMessageDialog(AbstractMain.getMainFrame(),
						warningError, "Invalid parameter length!",
						JOptionPane.ERROR_MESSAGE);
				warningError.replace("</html>", "");
				warningError.replace("<html>", "");
				warningError.replace("<br>", "");
				return false;
			}
		}
		return true;
	}

	/**
	 * Every cell is cast to String, so all cells must hold strings or null.
	 */
	public static String[][] tableToArray(MemoryTable table) {
		String[][] res = new String[table.getRowCount()][table.getColumnCount()];
		for (int i = 0; i < table.getRowCount(); i++) {
			for (int j = 0; j < table.getColumnCount(); j++) {
				res[i][j] = (String) table.getValueAt(i, j);
			}
		}
		return res;
	}

	/**
	 * This method checks if a parameter is a string or not using the list of
	 * parameter types of the parameter table.
	 * 
	 * @param row
	 *            The desired row index
	 * @return true if the type of the obtained row is STRING
	 */
	public static boolean isStringParameter(int row) {
		boolean res = false;
		// The row info index must match the table row; this reads the shared static table.
		if (((FieldType) paramTable.getRowInfos().get(row))
				.equals(FieldType.STRING)) {
			res = true;
		}
		return res;
	}

	/**
	 * Attaches a HexValidator to the value editors of the string cells of the
	 * OTP/NVDS table.
	 * 
	 * @param nvdsData
	 *            A 2D array with NVDS parameter data
	 */
	private void bindVerifiers(Object[][] nvdsData) {
		JTextComponent[] editors = new JTextComponent[nvdsData.length];
		// nvdsData needs at least one row, and its row indices must match the rows of paramTable.
		int col = nvdsData[0].length - 1;
		for (int i = 0; i < nvdsData.length; i++) {
			if (nvdsData[i][col] instanceof String) {

				editors[i] = (JTextComponent) paramTable.getCellEditor(i, col)
						.getTableCellEditorComponent(paramTable,
								paramTable.getValueAt(i, col), false, i, col);

				int valueToVerify = Integer.parseInt((String) paramTable
						.getValueAt(i, 1));
				// Column 1 gives the length in bytes, while the verifier counts hex digits: 4
				// bytes allow 8 digits. The burn button is handed to the verifier.
				editors[i].setInputVerifier(new HexValidator(editors[i],
						new Object[] { controls.getBurnButton() },
						valueToVerify * 2));

				DocumentListener ls = new InputVerifyListener(this, editors[i]);
				editors[i].getDocument().addDocumentListener(ls);

			}
		}
	}

	/**
	 * 
	 * @param table
	 *            The table containing the input data
	 * @param offset
	 *            The applied offset in bytes
	 * @param verbose
	 *            When true, an overlap with the OTP header is shown as an
	 *            error and rejected; otherwise the user is asked or a message
	 *            is logged.
	 * @return true if the input value is valid or false if not.
	 */
	public static boolean checkOtpOffset(MemoryTable table, int offset,
			boolean verbose) {
		int dataSize = 0;
		for (int i = 0; i < table.getRowCount(); i++) {
			dataSize += Integer.parseInt((String) table.getValueAt(i, 1));
		}
		int start_address = AbstractMain.getFamilyResources()
				.getIntResource("OTP_START_ADDRESS",
						AbstractMain.getChipName(),
						AbstractMain.getChipFamily());
		int otp_header_start = AbstractMain.getFamilyResources()
				.getIntResource("OTP_HEADER_START_ADDRESS",
						AbstractMain.getChipName(),
						AbstractMain.getChipFamily());

		// If input parameters exceed the header address
		if (start_address + offset + dataSize - 1 >= otp_header_start) {
			if (verbose) {
				AlertHandler
						.showDialog("showMessageDialog",
								"<html>With the selected offset you will burn part of the OTP Header, starting at address "
										+ String.format("0x%02X",
												otp_header_start) + ".<br>"
										+ "This is not permitted for OTP NVDS.<br>"
										+ "Please select a smaller offset.",
								"Invalid memory offset!",
								JOptionPane.CLOSED_OPTION,
								JOptionPane.ERROR_MESSAGE,
								ImageResource.Error.getIcon(), null, null);
				return false;
			} else {
				// Without verbose, the user is asked only when chip detection is on or validations
				// are enabled; otherwise a message is logged and true is returned.
				if (AbstractMain.isChipDetectEnabled()
						|| (!AbstractMain.isChipDetectEnabled() && areValidationsEnabled())) {
					String[] choices = { "Yes", "No" };
					boolean res = AlertHandler
							.showDialog("showOptionDialog",
									"<html>With the selected offset you will read part of the OTP Header, starting at address "
											+ String.format("0x%02X",
													otp_header_start)
											+ ".<br>Do you want to continue?",
									"Invalid memory offset!",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE, null,
									choices, "Yes");
					if (res) {
						return true;
					} else {
						return false;
					}
				} else {
					AlertHandler
							.printLine(new LogMessage(
									MessageLevel.INFO,
									"With the selected offset you will read part of the OTP Header, starting at address "
											+ String.format("0x%02X",
													otp_header_start)));
				}
			}
		}
		return true;
	}

	/**
	 * Method used to load data into the table
	 * 
	 * @param data
	 *            Data to load
	 * @param fromBoard
	 *            When true, the values of non-string parameters are byte
	 *            swapped in chunks of 4 bytes.
	 * @param baseAddress
	 *            The base address of the area; when null it is computed from
	 *            the offset field.
	 */
	public static void loadTableData(byte[] data, boolean fromBoard,
			Integer baseAddress) {
		// The base is OTP start plus the hex offset field, read with or without 0x; unparsable
		// text counts as 0. A given baseAddress replaces both.
		int baseAddr = AbstractMain.getFamilyResources()
				.getIntResource("OTP_START_ADDRESS",
						AbstractMain.getChipName(),
						AbstractMain.getChipFamily());
		if (baseAddress == null) {
			String text = ToolboxMain.getPanelContext().getOiPanels()
					.getOtpPanel().getControls().getOffsetField()
					.getText();
			if (text.startsWith("0x") || text.startsWith("0X"))
				text = text.substring(2);
			int offset;
			try {
				offset = Integer.parseInt(text, 16);
			} catch (NumberFormatException e) {
				offset = 0;
			}
			baseAddr += offset;
		} else {
			baseAddr = baseAddress;
		}
		// Rows take data in order, each by its byte length from column 1; when data runs out the
		// rest is zero-filled.
		for (int i = 0, dataOffset = 0; i < paramTable.getRowCount(); i++) {
			int paramLength = Integer.parseInt(
					(String) paramTable.getValueAt(i, 1), 10);
			byte[] param = new byte[paramLength];
			for (int k = 0; k < param.length; k++) {
				if (dataOffset < data.length) {
					param[k] = data[dataOffset++];
				} else {
					param[k] = 0;
				}
			}
			// Board data has non-string values reversed in 4-byte chunks before display.
			if (fromBoard && !isStringParameter(i)) {
				param = FlashUtils.reverseBytesInChunks(param, 4);
			}
			String val = new String();
			// Two uppercase digits per byte: bytes 0x01 and 0xAB give "01AB".
			for (int k = 0; k < param.length; k++) {
				val += String.format("%02X", param[k]);
			}
			paramTable.setValueAt(val, i, paramTable.getColumnCount() - 1);
			// Each address is the previous row's address plus its length, so rows must be filled
			// in order: base 0x1000 and a 4-byte first row put row 1 at 0x1004.
			if (i > 0) {
				int addrValue = (int) ((HexNumber) paramTable.getValueAt(i - 1,
						0)).getValue()
						+ Integer.parseInt((String) paramTable.getValueAt(i - 1,
								1));
				HexNumber addr = new HexNumber(addrValue);
				paramTable.setValueAt(addr, i, 0);
			} else {
				HexNumber addr = new HexNumber(baseAddr);
				paramTable.setValueAt(addr, i, 0);
			}
		}
	}

	// Loading configuration data from file
	public void loadConfiguration() {
		// Reloads only on first use or after the chip name changes; lastLoadedKey is set only on
		// success, so a skipped load is tried again on the next call.
		if (lastLoadedKey == null
				|| (lastLoadedKey != null && !AbstractMain.getChipName()
						.equals(lastLoadedKey))) {
			ArrayList addressValues = OtpMemoryPanel.parseOffset(controls
					.getOffsetField().getText(), false);
			// Nothing loads unless the first value parsed from the offset text is positive.
			if ((int) addressValues.get(0) > 0) {
				int offset = (int) addressValues.get(1);
				ArrayList addresses = new ArrayList();
				ArrayList nvdsParams = new ArrayList();
				ArrayList paramTypes = new ArrayList();
				ArrayList paramNames = new ArrayList();
				ArrayList rowAccess = new ArrayList();
				ArrayList readOnly = new ArrayList();
				String confName = "ON";

				boolean isOtp = true;

				OtpTableIo.parseConfigFile(nvdsParams, addresses, readOnly,
						paramNames, paramTypes, rowAccess, confName, isOtp,
						-1, "Configuration Script");

				String[] nvdsColumnNames = ToolSettings.memoryColumnNames;
				Object[][] nvdsData = (Object[][]) nvdsParams
						.toArray(new Object[nvdsParams.size()][nvdsColumnNames.length]);
				paramTable = new MemoryTable(nvdsData, nvdsColumnNames, this,
						paramNames, readOnly, rowAccess);
				// Addresses are shifted only for a positive offset, and verifiers are bound after
				// the shift.
				if (offset > 0) {
					paramTable.shiftAddresses(offset);
				}
				// Attach verifiers
				bindVerifiers(nvdsData);

				controls.getNvdsView().setViewportView(paramTable);

				lastLoadedKey = AbstractMain.getChipName();
			}
		}
	}

	/**
	 * Loads a parameter file into the table. A hex file must hold one record of the row's length
	 * for every row; a bin file is cut or zero-filled to the table size.
	 */
	final void importFile(String pathname) {
		byte[] data = null;
		if (pathname.toLowerCase().endsWith("hex")) {
			TableHexWriter hex = (TableHexWriter) TableHexWriter.create(pathname, true, "ON");
			if (hex == null || hex.parse() == null || !validateParameters(hex)) {
				LogBuffer.log(ToolType.ON, Severity.Error, "Failed importing data from file " + pathname + ".");
				return;
			}
			data = hex.getBytes();
		} else {
			data = FlashUtils.readFileBytes(pathname, false, "ON", false, null, 0);
			if (data == null) {
				LogBuffer.log(ToolType.ON, Severity.Error, "Failed importing data from file " + pathname + ".");
				return;
			}
			data = padData(data);
		}
		loadTableData(data, false, null);
		LogBuffer.log(ToolType.ON, Severity.Info, "Imported " + data.length + " bytes from file " + pathname + ".");
	}

	public OtpControlPanel getControls() {
		return controls;
	}

	@Override
	public void setContent(ProjectXml project) {
		HashMap<SettingKey, String> properties = new HashMap<SettingKey, String>();
		// Stores the offset text as typed, with any prefix.
		properties.put(SettingKey.ON_Address, getControls().getOffsetField()
				.getText());

		properties.put(SettingKey.ON_PathToImportFile, importPath);
		properties.put(SettingKey.ON_PathToExportFile, exportPath);
		project.writeSection(super.type, properties);

	}

	@Override
	protected void refresh() {
		ProjectXml project = AbstractMain.getConfigCache();
		getControls().getOffsetField().setText(
				(String) project.getValues().get(SettingKey.ON_Address));
		importPath = (String) project.getValues().get(SettingKey.ON_PathToImportFile);
		exportPath = (String) project.getValues().get(SettingKey.ON_PathToExportFile);
	}

	public static void setTable(MemoryTable table) {
		paramTable = table;
	}

	public static void setValidationsDisabled(boolean validationsDisabled) {
		OtpConfigPanel.validationsDisabled = validationsDisabled;
	}

	@Override
	protected void updateState(boolean found, boolean isChipSelected,
			boolean isOldLayoutEnabled) {
		// Primary items are enabled or disabled to match the state; secondary items are only ever
		// disabled here.
		boolean controlsEnabled = found && isChipSelected
				|| isOldLayoutEnabled;

		for (JComponent component : getPrimaryItems()) {
			component.setEnabled(controlsEnabled);
		}

		if (!controlsEnabled) {
			for (JComponent component : getSecondaryItems()) {
				component.setEnabled(controlsEnabled);
			}
		}

	}

}
