package com.ixtarex;

import com.Framework.ByteUtils;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.HexValidator;
import com.Framework.MemoryType;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.ai.configtable.MemoryTable;
import com.selratix.AbstractMemoryPanel;
import com.selratix.ImportableMemory;
import com.selratix.TableView;
import com.talvivex.HexFile;
import com.talvivex.HexRecord;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.d.memory.EepromFlash;
import com.m.project.ProjectXml;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * The panel for proprietary header configuration.
 */
public class ProprietaryHeaderPanel extends AbstractMemoryPanel implements ImportableMemory {
	
	FlashProgrammerPanel controls;
	/**
	 * Shared by every instance. It holds the sum of all parameter byte counts and sizes reads,
	 * writes and the getImportedData buffer.
	 */
	static int totalSize = 0;
	/**
	 * Stays null while no valid parameter file is loaded; updateButtons relies on that to keep
	 * file-dependent buttons off.
	 */
	private Object[][] rows = null;
	
	/**
	 * Each memory type keeps its own offset and file; toggleMode swaps them in and out of the two
	 * text fields.
	 */
	String eepromOffset = null;
	String eepromFile = null;
	String spiOffset = null;
	String spiFile = null;
	
	private static String selectFileHint = "<html><font  color=#d8292f>Select file to show proprietary header table</font></html>";
	
	/**
	 * Constructs the panel for Proprietary Header configuration.
	 */
	public ProprietaryHeaderPanel() {
		super(ToolType.MP, MemoryType.SPI);
		setup();
		setScrollContent(controls);
	}
	
	/**
	 * Sets up the components necessary for working with proprietary headers.
	 */
	private void setup() {
		
		controls = new FlashProgrammerPanel();
		primaryItems.add(controls.getConnectButton());
		secondaryItems.add(controls.getReadButton());
		secondaryItems.add(controls.getBurnButton());
		secondaryItems.add(controls.getUpdateButton());
		secondaryItems.add(controls.getExportButton());
		
		// Every toolbar item starts disabled until updateButtons decides otherwise.
		for (int i = 0; i < primaryItems.size(); i++)
			((JComponent) primaryItems.get(i)).setEnabled(false);
		for (int i = 0; i < secondaryItems.size(); i++)
			((JComponent) secondaryItems.get(i)).setEnabled(false);
		
		if (controls.getEepromButton().isSelected()) {
			controls.getOffsetField().setText(eepromOffset);
			controls.getFileField().setText(eepromFile);
		} else {
			controls.getOffsetField().setText(spiOffset);
			controls.getFileField().setText(spiFile);
		}
		
		// Loads the saved offsets and files into the fields before refreshView reads them.
		refresh();
		this.refreshView();
		// Listeners are attached only after the fields are filled, so the initial setText calls do
		// not trigger SyncTextListener.
		this.initComponents();
		this.updateButtons(false);
		
	}
	
	/**
	 * Updates the table displayed as a result of modifying the offset in the GUI.
	 */
	@Override
	public void refreshView() {
		
		// With no usable file the table shows one empty row.
		Object[][] data = new Object[1][6];
		
		String from = controls.getOffsetField().getText();
		String path = controls.getFileField().getText();
			
		if (from != null && path != null) {
		
			// Cleared first so a blank or missing path does not keep the previous file's rows.
			rows = null;
		
			// A path made only of whitespace counts as no file.
			if (!path.matches("\\s*") && new File(path).exists()) {
				
				rows = this.readRows();
				
				// Must follow the assignment to rows, because getTableLength sums the rows just
				// read.
				totalSize = getTableLength();
				
			}
			
			if (rows != null) {
			
				data = new Object[rows.length][6];
			
				for (int row = 0; row < rows.length; row++) {
					for (int col = 0; col < rows[row].length; col++)
						data[row][col] = rows[row][col];
				}
			
			}
			
		}
			
		// The red hint appears only when the file field is null or empty.
		if (path != null && path.length() > 0)
			controls.getStatusLabel().setText("");
		else
			controls.getStatusLabel().setText(selectFileHint);
		
		controls.setMemoryTable(MemoryTable.createTable(
				data, this));
	}
	
	/**
	 * Updates the state of the buttons in the toolbar.
	 * 
	 * @param opened - a flag indicating whether the parameters file has been opened
	 */
	public void updateButtons(boolean opened) {
		
		// Read, burn, update and export need both a loaded table and the opened flag; import needs
		// only the table.
		boolean enable = rows != null && opened;
		
		controls.getReadButton().setEnabled(enable);
		controls.getBurnButton().setEnabled(enable);
		controls.getUpdateButton().setEnabled(enable);
		controls.getExportButton().setEnabled(enable);
		controls.getImportButton().setEnabled(rows != null);
		
	}
	
	/**
	 * Reads the parameters file and builds the rows of the table.
	 * 
	 * @return the table rows, or null if the file cannot be read or is invalid
	 */
	@Override
	public Object[][] readRows() {
		
		// Each line holds four tab-separated fields: byte count, type, name and description. The
		// resulting row is address, byte count, type, name, description and an empty value.
		String fileName = controls.getFileField().getText();
		
		BufferedReader in = null;
		String line = null;
		int lineNr = 1;
		int offset = 0;
		int paramBytesNr = 0;
		Object[][] paramArray = null;
		
		try {
			// An offset that does not parse as hex leaves the first address at 0.
			offset = Integer.parseInt(ByteUtils.stripHexPrefix(controls.getOffsetField().getText()), 16);
		} catch (NumberFormatException e) {
		}
		
		try {
			in = new BufferedReader(new FileReader(fileName));
		} catch (FileNotFoundException fnf) {
			LogBuffer.log(type, Severity.Error, "File " + fileName
					+ " cannot be found.");
			return null;
		}
		
		if (in != null) {
			
			ArrayList<Object[]> list = new ArrayList<Object[]>();
			
			try {
				line = in.readLine();
			} catch (IOException ioe) {
				LogBuffer.log(type, Severity.Error, "Error while reading from file "
						+ fileName + ".");
				closeReader(in);
				return null;
			}
			
			while (line != null) {
				
				String[] units = line.split("\\t");
				
				// Any line without exactly four fields rejects the whole file. This includes an
				// empty line, which splits into one field.
				if (units.length != 4) {
					
					LogBuffer.log(type, Severity.Error, "File " + fileName + " has invalid format. " +
							"The expected format is: <parameter_bytes>\\t<parameter_type:String or Integer>" +
							"\\t<parameter_name>\\t<parameter_description>.");
					closeReader(in);
					return null;
					
				} else {
				
					paramBytesNr = 0;
				
					try {
						// The byte count must be a decimal integer.
						paramBytesNr = Integer.parseInt(units[0]);
					} catch (NumberFormatException e) {
						
						LogBuffer.log(type, Severity.Error, "Error at line " + lineNr
								+ " of file " + fileName + ": " + "Invalid parameter bytes number.");
						closeReader(in);
						return null;
						
					}
				
					Object[] paramRow = new Object[6];
					paramRow[0] = new HexNumber(offset);
					
					for (int i = 0; i < units.length; i++)
						paramRow[i + 1] = units[i];
					
					paramRow[5] = "";
					
					list.add(paramRow);
					// Each row's address is the previous address plus its byte count. For example,
					// offset 0x100 with counts 4 and 2 gives 0x100 and 0x104.
					offset += paramBytesNr;
					
					try {
						line = in.readLine();
						// Counted after the read, so lineNr always names the line being parsed.
						lineNr++;
					} catch (IOException ioe) {
						LogBuffer.log(type, Severity.Error, "Error while reading from file "
								+ fileName + ".");
						closeReader(in);
						return null;
					}
					
				}
				
			}
			
			closeReader(in);
			
			// An empty file gives a zero-length array, not null.
			paramArray = new Object[list.size()][6];
			
			for (int i = 0; i < list.size(); i++)
				for (int j = 0; j < list.get(i).length; j++)
					paramArray[i][j] = list.get(i)[j];
			
			return paramArray;
		}
		
		return paramArray;
	}
	/**
	 * Computes the total number of bytes of all parameters in the table.
	 *
	 * @return the total parameter length in bytes
	 */
	@Override
	public final int getTableLength() {
		// This returns the total byte length of all rows. Counts 4 and 2 give 6.
		int totalLength = 0;
		
		if (rows == null)
			return 0;
		
		for (int i = 0; i < rows.length; i++)
			totalLength += Integer.parseInt((String)rows[i][1]);
		return totalLength;
	}
	
	/**
	 * Closes the buffered reader for the parameter's file.
	 * 
	 * @param in - the reader
	 */
	private final void closeReader(BufferedReader in) {
		
		// A failure to close is ignored.
		try {
			in.close();
		} catch (IOException ioe) {
			
		}
		
	}
	
	/**
	 * Initializes several items necessary for the table to function properly.
	 */
	@Override
	protected final void initComponents() {
		
		// Set the hex validator for the offset field.
		controls.getOffsetField().setInputVerifier(
				new HexValidator(controls.getOffsetField(), null, -1));
		// Every edit of the offset is copied into the field for the current memory type.
		controls.getOffsetField().getDocument().addDocumentListener(
				new SyncTextListener(this));
		
		// Set all buttons.
		controls.getConnectButton().addActionListener(new ConnectListener(this));
		controls.getReadButton().addActionListener(new ReadListener(this));
		controls.getBurnButton().addActionListener(new WriteListener(this));
		controls.getBrowseButton().addActionListener(
				new BrowseFileListener(this));
		controls.getImportButton().addActionListener(
				new ImportListener(this));
		controls.getExportButton().addActionListener(
				new ExportListener(this));
		controls.getUpdateButton().addActionListener(
				new UpdateListener(this));
		// Set the proper action for the memory type radio buttons.
		controls.getEepromButton().addActionListener(
				new ModeListener(this));
		// Both radio buttons call toggleMode, which reads only the EEPROM button's state.
		controls.getBradeVelButton().addActionListener(
				new ModeSwitchListener(this));
		
	}
	
	/**
	 * Toggles between SPI and EEPROM modes.
	 */
	final void toggleMode() {

		// The selection has already changed when this runs, so the field text still belongs to the
		// previous type. Setting the new text fires SyncTextListener, which stores the same value
		// for the new type.
		if (controls.getEepromButton().isSelected()) {
			this.setSettings(MemoryType.EEPROM);
			
			spiOffset = controls.getOffsetField().getText();
			spiFile = controls.getFileField().getText();
			
			controls.getOffsetField().setText(eepromOffset);
			controls.getFileField().setText(eepromFile);
		} else {
			this.setSettings(MemoryType.SPI);
			
			eepromOffset = controls.getOffsetField().getText();
			eepromFile = controls.getFileField().getText();
			
			controls.getOffsetField().setText(spiOffset);
			controls.getFileField().setText(spiFile);
		}
		
		((EepromFlash) memoryAccessor).setBusType(getSettings());
		
		// Rebuilds the table from the restored file.
		this.refreshView();
	}

	/**
	 * Starts the update operation. A read operation is executed first based on the 
	 * offset entered. Then the header is written on the received data and 
	 * written back to the flash memory.
	 */
	final void startUpdate() {
		
		// Get the boundaries of the programmed range.
		ArrayList<Integer> range = memoryAccessor.parseRange(
				getControls().getOffsetField().getText(), String
				.format("0x%08X", ToolSettings.updateRangeLength), false, getMemorySize());

		// A first element of zero or less stops the update; element 1 is the start address.
		if (range.get(0) <= 0)
			return;

		// The read-modify-write runs on its own thread, not on the thread that handled the button.
		final int startAddress = range.get(1);

		// Start reading in a separate thread.
		new Thread(new SectorUpdateTask(this, startAddress)).start();	

	}

	@Override
	public void writeData(byte[] data, int startAddress,
			boolean applyToFile) {
		// Data received from memory is shown in the table.
		this.setTableData(data, startAddress, false, true);
	}

	@Override
	public final boolean setContent(HexFile hexFile) {
		
		MemoryTable table = FlashProgrammerPanel.getActiveTable();
		String title = "Invalid parameters number!";
		String message = null;
		
		// The hex file must hold exactly one record per table row.
		if (table.getRowCount() != hexFile.getDataMap().size()) {
			
			message = "<html>Invalid number of parameters found at file.<br>"
				+ table.getRowCount() + " parameters were expected while " +
				hexFile.getDataMap().size() + " parameters were found at file.</html>";
			
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), message, title, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		Object[] filePositions = hexFile.getDataMap().keySet().toArray();
		// Records are put in key order so record i is compared with row i.
		Arrays.sort(filePositions);
		int row = 0;
		int length = 0;
		
		for (int i = 0; i < table.getRowCount(); i++) {
			row = i;
			// Column 1 holds the byte count of the parameter.
			length = Integer.parseInt((String)table.getValueAt(row, 1));
			
			if (length != ((HexRecord) hexFile.getDataMap().get(filePositions[row])).data.length) {
				String paramName = (String) table.getValueAt(row, 3);
				message = "<html>Invalid length of parameter " + paramName + " found at file.<br>"
						+ length + " bytes were expected while " +
						((HexRecord) hexFile.getDataMap().get(filePositions[row])).data.length 
						+ " bytes were read from file for parameter " + paramName + "</html>.";
				
				JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), message, title, JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		
		// All parameters have the correct length as specified in the configuration file.
		return true;
		
	}
	/**
	 * Checks whether the parameter at the given row is of Integer type.
	 */
	public static boolean isIntegerRow(int row) {
	
		// Only the exact text "Integer" in column 2 counts as an integer row.
		return ((String) FlashProgrammerPanel.getActiveTable()
				.getValueAt(row, 2)).equals("Integer") == true;
	
	}

	/**
	 * Creates the table filled with the data read from the memory.
	 * 
	 * @param data - the data to display
	 * @param startAddress - the address where to start reading from for the corresponding area.
	 * 
	 * @return the table filled with data
	 */
	@Override
	public MemoryTable createTableFromData(byte[] data, int startAddress,
			boolean checkEmpty) {
		
		int dataIndex = 0;
		String str = null;
		Object[][] content = new Object[rows.length][6];
		
		// A read longer than the header started before the first parameter. The leading bytes are
		// skipped; for example, reading from 0x0F00 with the first parameter at 0x1000 skips 0x100
		// bytes.
		if (data.length > totalSize) {
			int firstParamStart = ((Integer) memoryAccessor.parseRange(
					getControls().getOffsetField().getText(), String
							.format("0x%08X", totalSize), false,
							getMemorySize()).get(1)).intValue();
			
			if (firstParamStart > startAddress) {
				dataIndex = firstParamStart - startAddress;
				startAddress = firstParamStart;
			}
		}
		
		for (int i = 0; i < rows.length; i++) {
			
			// Copies columns 0 to 4; column 5 is replaced with the read value.
			for (int j = 0; j < rows[i].length - 1; j++) {
				content[i][j] = rows[i][j];
			}
			
			// The size comes from the active table's column 1, so it must match rows for addresses
			// and values to line up.
			byte[] dataSection = new byte[Integer.parseInt((String)FlashProgrammerPanel.getActiveTable()
					.getValueAt(i, 1), 10)];
			
			for (int j = 0; j < dataSection.length; j++) {
				
				// Rows past the end of the data are filled with zero bytes.
				if (dataIndex < data.length)
					dataSection[j] = data[dataIndex++];
				else
					dataSection[j] = (byte) 0;
			}
			
			str = new String();
			
			for (int j = 0; j < dataSection.length; j++) {
				// Two upper-case hex digits per byte.
				str += String.format("%02X", dataSection[j]);
			}
			
			content[i][5] = str;
			
			// Addresses are rebuilt from the first one by adding each previous row's byte count.
			if (i > 0)
				startAddress += Integer.parseInt((String)content[i - 1][1]);
			
			content[i][0] = new HexNumber(startAddress);
			
		}
		
		MemoryTable table = MemoryTable.createTable(content, this);
		
		return table;

	}

	/**
	 * Attaches hex validators to the editable value cells of the table.
	 */
	@Override
	public void fillTable(MemoryTable table, Object[][] data) {
		
		JTextComponent[] currentComponents = new JTextComponent[data.length];
		// The last column holds the editable hex value.
		int burnColumn = data.length > 0 ? data[0].length - 1 : 0;

		for (int i = 0; i < data.length; i++) {
			
			if (data[i][burnColumn] instanceof String) {
				currentComponents[i] = (JTextComponent) table.getCellEditor(i,
						burnColumn).getTableCellEditorComponent(table,
						table.getValueAt(i, burnColumn),
						false, i, burnColumn);
				// Limits each value to two hex digits per byte of its row.
				currentComponents[i].setInputVerifier(new HexValidator(
						currentComponents[i], new Object[] { controls.getBurnButton() },
						Integer.parseInt((String)table.getValueAt(i, 1)) * 2));

				// The value is checked again on every change, not only when the cell loses focus.
				currentComponents[i].getDocument().addDocumentListener(
						new CellTextListener(this, currentComponents[i]));
				
			}

		}
		
	}

	/**
	 * Verifies the values of all editable cells and stops any running cell edit.
	 */
	@Override
	public final boolean areValuesValid() {
		
		// This returns true only when every value cell passes its verifier. It
		// stops at the first failure without ending the edit in progress.
		JTextComponent editor = null;
		MemoryTable table = FlashProgrammerPanel.getActiveTable();
		int column = table.getColumnCount() - 1;

		for (int i = 0; i < table.getRowCount(); i++) {

			if (table.getValueAt(i, column) instanceof String) {
				Component editorComponent = table.getCellEditor(i, column)
						.getTableCellEditorComponent(table,
								table.getValueAt(i, column),
								true, i, column);

				if (editorComponent instanceof JTextComponent) {
					editor = (JTextComponent) editorComponent;

					if (!editor.getInputVerifier().verify(editor)) {
						return false;
					}
				}
				
			}
			
		}

		// Commits the cell being edited so its text is in the table before the caller reads it.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}

		return true;
	}

	/**
	 * Extracts the address and value columns of the table.
	 */
	@Override
	public final String[][] extractRows(MemoryTable table) {
		
		// Only the address and value columns are kept.
		final String[][] content = new String[table.getRowCount()][2];

		for (int i = 0; i < table.getRowCount(); i++) {
			content[i][0] = table.getValueAt(i, 0).toString();
			content[i][1] = table.getValueAt(i, 5).toString();
		}

		return content;
		
	}

	/**
	 * Gets the data that is represented in string format within the table and stores it in an array.
	 *
	 * @return the array containing the data represented by the table
	 */
	@Override
	public byte[] getImportedData() {
		
		MemoryTable table = FlashProgrammerPanel.getActiveTable();
		// Values are packed back to back in row order into a buffer of totalSize bytes.
		byte[] data = new byte[totalSize];
		String output = null;

		for (int i = 0, k = 0; i < table.getRowCount(); i++) {

			// Each value is padded by FlashUtils.padField to twice the row's byte count in hex
			// digits before it is converted.
			output = FlashUtils.padField(
					(String) table.getValueAt(i, table.getColumnCount() - 1),
					Integer.parseInt((String)table.getValueAt(i, 1)) * 2, i,
					memoryName, "0");

			byte[] dataBytes = FlashUtils
					.hexStringToBytes(output);

			for (int j = 0; j < dataBytes.length; j++)
				data[k++] = dataBytes[j];
			
		}

		return data;
		
	}
	
	/**
	 * Returns the total size of the table.
	 * 
	 * @return the table's total size
	 */
	public static int getTotalSize() {
		return totalSize;
	}

	public FlashProgrammerPanel getControls() {
		return controls;
	}

	@Override
	public int getMemorySize() {
		
		// Returns the memory length of the selected type, which parseRange receives as its last
		// argument.
		if (controls.getEepromButton().isSelected())
			return AbstractMain.getEepromMemLength(); // EEPROM
		
		return AbstractMain.getSpiMemLength(); // SPI
		
	}

	@Override
	public void setContent(ProjectXml settings) {
		
		// Both types' offsets and files are saved whichever one is selected.
		HashMap<SettingKey, String> kv = new HashMap<SettingKey, String>();
		
		kv.put(SettingKey.MP_SPIOffset, spiOffset);
		kv.put(SettingKey.MP_EEPROMOffset, eepromOffset);
		kv.put(SettingKey.MP_SPIFile, spiFile);
		kv.put(SettingKey.MP_EEPROMFile, eepromFile);
		kv.put(SettingKey.MP_PathToImportFile, getFilePath());
		kv.put(SettingKey.MP_PathToExportFile, getExportPath());
		
		settings.writeSection(type, kv);
		
	}
	
	@Override
	protected void refresh() {
		
		ProjectXml config = AbstractMain.getConfigCache();
		
		spiOffset = (String) config.getValues().get(SettingKey.MP_SPIOffset);
		eepromOffset = (String) config.getValues().get(SettingKey.MP_EEPROMOffset);
		spiFile = (String) config.getValues().get(SettingKey.MP_SPIFile);
		eepromFile = (String) config.getValues().get(SettingKey.MP_EEPROMFile);
		
		// If neither radio button is selected, the fields keep their text.
		if (controls.getBradeVelButton().isSelected()) {
			controls.getOffsetField().setText(spiOffset);
			controls.getFileField().setText(spiFile);
		} else if (controls.getEepromButton().isSelected()) {
			controls.getOffsetField().setText(eepromOffset);
			controls.getFileField().setText(eepromFile);
		}
		
		setFilePath((String) config.getValues().get(SettingKey.MP_PathToImportFile));
		setExportPath((String) config.getValues().get(SettingKey.MP_PathToExportFile));
		
	}

	@Override
	public TableView getPanel() {
		return getControls();
	}
	
}
