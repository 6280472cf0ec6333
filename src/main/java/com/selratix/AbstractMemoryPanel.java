/*
 * Base for dockable panels that show one device memory as a table, move bytes between that table,
 * files and the device, and check sizes before a write starts. Subclasses supply the view, the
 * memory size and the refresh. A subclass implementing TableContentProvider may build its own
 * table, and one implementing ImportableMemory has its table built and read back through that
 * interface instead of the generic 8-bytes-per-row layout. Data from a chosen file or a device
 * read reaches the view through setTableData, which fills either the file table or the memory
 * table; saving goes back out through createTableData or raw bytes. Burns, reads and progress
 * resets run on new threads, and dialogs are posted to the Swing event thread.
 */
package com.selratix;

import com.Framework.ByteUtils;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.MemoryType;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.DockPanel;
import com.Framework.docking.ToolType;
import com.talvivex.HexFile;
import com.talvivex.WriteMode;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.memory.AbstractMemoryDevice;
import com.m.memory.MemoryTarget;
import com.m.d.memory.MemoryMapBase;
import com.galvatro.keys.DeviceImageBuilder;
import com.ai.configtable.MemoryTable;
import com.ai.grid.register.RegisterPopupTable;

import java.awt.Cursor;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public abstract class AbstractMemoryPanel extends DockPanel {
	public final String memoryName;
	/**
	 * True when the concrete subclass implements ImportableMemory; fixed at construction and used
	 * to route table building, row extraction and hex file creation through that interface.
	 */
	public final boolean isTableInterface;
	/**
	 * Created once per tool type; reads go through its target, writes through writeBytes or, cast
	 * to MemoryTarget, transferDefault.
	 */
	public final AbstractMemoryDevice memoryAccessor;
	public byte[] dataBuffer;
	
	/**
	 * Memory type whose name appears in the oversize error of downloadData and whose fill byte
	 * pads rows in tableToBytes.
	 */
	private MemoryType settings;
	/**
	 * Last file chosen for import; the next file chooser also starts from it.
	 */
	private String filePath;
	private String exportPath;
	/**
	 * Kept between saveToFile calls: it is created only on an OPEN or OPEN_AND_EOF write and
	 * reused by later APPEND or EOF writes, so a hex export must begin with an opening mode.
	 */
	private HexFile hexFile;

	protected AbstractMemoryPanel(ToolType type, MemoryType settings) {
		super(type , new InterfaceDefaults());
		this.memoryName = type.getDisplayName();
		this.settings = settings;
		this.isTableInterface = this instanceof ImportableMemory;
		this.memoryAccessor = AbstractMemoryDevice.createFor(type);
	}
	
	public abstract TableView getPanel();

	public abstract int getMemorySize();

	protected abstract void refreshView();
	
	protected abstract void initComponents();
	
	protected void onAttach() {}
	protected void onDetach() {}
	protected void onReadComplete() {}
	
	protected int getBaseAddress() {
		// Displayed addresses start at the chip's BASE_ADDRESS default shifted by the user's
		// address offset, e.g. base 0x1000 with offset 0x200 gives 0x1200.
		final int baseAddress = AbstractMain.getFamilyResources().getDefaultValue("BASE_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
		return ToolSettings.addressOffset + baseAddress;
	}
	
	/**
	 * Creates a table to display data at offset address.
	 * Table contains 3 columns, Address, Data(Hex) and Data Field(Ascii) in this order.
	 */
	protected final JTable createMemoryTable(byte[] data, int offset, boolean readOnly, boolean skipVerifications) {
		JTable table = null;
		
		/*
		 *  Check first if full-implementation exists.
		 *  If no table is returned, create an anonymous table.
		 */
		if(this instanceof TableContentProvider) {
			// A provider returning null falls through to the generic or ImportableMemory layout
			// below.
			JTable temp = ((TableContentProvider) this).createTable(data, offset, readOnly,skipVerifications);
			if(temp != null) {
				table = temp;
			}
		}
		
		if(table == null) {
			if(!this.isTableInterface) {
				int address = getBaseAddress() + offset; //start address
				int dataSize = 8; //Size of hex data.
				byte[] bytePerRow = new byte[dataSize];
				// Rounds up so a partial last row still appears: 20 bytes give 2 full rows plus
				// one of 4, so 3 rows.
				int rows = (data.length % dataSize == 0) ? data.length / dataSize : data.length / dataSize + 1; //Number of table rows.
				Object[][] tableData = new Object[rows][3];
				
				for(int i = 0 ; i < rows ; i++) { 
					//Create address string
					try {
						// The address column holds the HexNumber object itself, unlike
						// createTableData, which stores its string.
						tableData[i][0] = new HexNumber(address);
					} 
					catch (NumberFormatException e) {
						LogBuffer.log(type, Severity.Error, "Wrong address format found: " + address);
						// One bad address abandons the whole table, and setTableData then returns
						// false.
						return null;
					}
					
					//Create data string
					byte[] dataInRow = new byte[dataSize];
					// Only the last row can be short; for 20 bytes row 2 copies 4 bytes and the
					// other 4 slots of dataInRow stay 0. Both columns then drop 8 - availableData
					// trailing items, and skipVerifications serves as formatData's readOnly flag,
					// so when it is true the dropped hex cells get no '--' markers.
					int availableData = (i == rows - 1 && data.length % dataSize != 0) ? data.length % dataSize : dataSize; //Available data found.
					for(int col = 0 ; col < availableData ; col++)
						dataInRow[col] = data[i * dataSize + col];
					
					//Create table entries
					tableData[i][1] = formatData(ByteUtils.bytesToSpacedHex(dataInRow), true, 8 - availableData, skipVerifications);
					tableData[i][2] = formatData(ByteUtils.bytesToAsciiString(dataInRow), false, 8 - availableData, skipVerifications);					
					
					//Update iteration address.
					address += dataSize;
				}
				
				table = MemoryTable.createTable(tableData, this);
			}
			else {
				table = ((ImportableMemory) this).createTableFromData(data,offset,skipVerifications); //creates table from the table view of column data/field data.
			}
		}
		
		return table;
	}

	/**
	 * Creates address and hex data rows for the given data.
	 */
	protected final String[][] createTableData(byte[] data, int offset, boolean readOnly) {
		String[][] tableData = null;
		
		if(!this.isTableInterface) {
			// OTP rows show the raw offset; every other memory adds the base address.
			int address = type.equals(ToolType.OTP) ? offset : getBaseAddress() + offset; //start displayed address.
			int dataSize = 8; //Bytes represented per row.
			byte[] bytesPerRow = new byte[dataSize];
			int rows = (data.length % dataSize == 0) ? data.length / dataSize : data.length / dataSize + 1; //Number of table rows.
			tableData = new String[rows][2]; //Data to be displayed.
			
			for(int i = 0 ; i < rows ; i++) { 
				//Create address string
				try {
					tableData[i][0] = new HexNumber(address).toString();
				} 
				catch (NumberFormatException e) {
					LogBuffer.log(type, Severity.Error, "Wrong address format found: " + address);
					return null;
				}
				
				//Create data string
				byte[] dataInRow = new byte[dataSize];
				int availableData = (i == rows - 1 && data.length % dataSize != 0) ? data.length % dataSize : dataSize; //Data available in current row.
				for(int col = 0 ; col < availableData ; col++)
					dataInRow[col] = data[i * dataSize + col];
				
				//Adjust table content accordingly
				String tableEntry = formatData(ByteUtils.bytesToSpacedHex(dataInRow), true, 8 - availableData, readOnly);

				// Spaces and line breaks are removed, so 'AA BB CC DD -- -- -- --' becomes
				// 'AABBCCDD--------'.
				tableData[i][1] = tableEntry.replaceAll(" ", "").replaceAll("[\n\r]", "");;					
				
				//Update iteration address
				address += dataSize;
			}
		}
		else {
			// The importable table is built first and then flattened into the same two-column
			// form.
			tableData = extractRows(((ImportableMemory) this).createTableFromData(data,offset,readOnly)); //Extracts the view table to proper format.
		}
		
		return tableData;
	}
	
	/**
	 * Replaces unused columns with empty cells.
	 */
	private final String formatData(String value, boolean doReplace, int padding, boolean readOnly) {
		String fmtData = new String();
		
		if(doReplace) {
			// Hex text is split on spaces and only the first tokens minus padding are kept: 'AA BB
			// CC DD 00 00 00 00' with padding 4 yields 'AA BB CC DD ', and unless readOnly the
			// loop below adds '-- -- -- --' with no trailing space.
			String[] values = value.split(" ");
			
			for(int i = 0 ; i < values.length - padding ; i++)
				fmtData += values[i] + " ";
			
			if(readOnly)
				return fmtData;
			
			//Mark unused cells
			for(int i = values.length - padding ; i < values.length ; i++)
				fmtData += (i == values.length - 1) ? "--" : "-- ";
			
		}
		else {
			// For the text column, padding characters are cut from the end of the string.
			int lengthToUse = value.length() - padding;
			fmtData = value.substring(0, lengthToUse);
		}
		
		return fmtData;
	}
	
	/**
	 * Returns false for null data or when no table could be built. Only a TableContentProvider
	 * panel receives the caller's readOnly flag, and its addTable value as the skip-verifications
	 * flag; other panels always get the table built with both flags false.
	 */
	public final boolean setTableData(byte[] data, int offset, boolean readOnly, boolean addTable) {
		if(data == null) 
			return false;

		JTable table = null;
		
		if(this instanceof TableContentProvider) {
			table = createMemoryTable(data, offset, readOnly, addTable); 
		}
		else
			table = createMemoryTable(data, offset, false, false);
		
		if(table == null)
			return false;

		// addTable true installs the table as the memory table, false as the file table.
		if(addTable) {
			// Memory tables are locked against editing for every tool type except MP and QSPIN;
			// with a null type they stay editable.
			if(type != null && !(type.equals(ToolType.MP) || type.equals(ToolType.QSPIN))) {			
				if(table instanceof MemoryTable)
					((MemoryTable)table).setLocked(true);
				else if(table instanceof RegisterPopupTable)
					((RegisterPopupTable)table).getPropertyTreeModel().setReadOnly(true);	
			}

			getPanel().setMemoryTable(table);
		}
		else
			getPanel().setFileTable(table);
				
		return true;
	}
	
	/**
	 * Reads column 0 as the address and column 1 with spaces and line breaks removed, matching the
	 * rows built by createTableData.
	 */
	private final String[][] extractRows(MemoryTable table) {
		String[][] data = null;
		
		if(!this.isTableInterface) {
			data = new String[table.getRowCount()][2];
			
			for(int i = 0 ; i < table.getRowCount() ; i++) {
				data[i][0] = table.getValueAt(i, 0).toString();
				data[i][1] = table.getValueAt(i, 1).toString().replaceAll(" ", "").replaceAll("[\n\r]", "");
			}
		}
		else
			data = ((ImportableMemory)this).extractRows(table);
		
		return data;
	}
	
	/**
	 * Reads the panel's length field, checks it with that field's own InputVerifier and parses the
	 * text left by ByteUtils.stripHexPrefix as base 16, so remaining text 1F yields 31; returns -1
	 * when verification or parsing fails.
	 */
	public final int parseAddress() {
		int address = -1;
		
		if(getPanel().getLengthField().getInputVerifier().verify(getPanel().getLengthField()))
			try {
				address = Integer.parseInt(ByteUtils.stripHexPrefix(getPanel().getLengthField().getText()), 16);
			} catch(NumberFormatException nfe) {}
			
		return address;
	}
	
	/**
	 * Starts ProgressResetTask on a new thread and returns at once.
	 */
	public void runAsync() {
		ProgressResetTask progressResetTask = new ProgressResetTask(this);
		new Thread(progressResetTask).start();
	}//runAsync().

	/**
	 * Returns whatever the target's readBytes returns; checkMemoryEmpty and readToTable treat null
	 * as a failed read.
	 */
	public final byte[] readMemory(int startAddress, int length) {
		byte[] toRead = null;
		
		//Read data from memory
		toRead = memoryAccessor.getTarget().readBytes(startAddress, length);
		
		return toRead;
	}//readMemory()

	/**
	 * memSize is passed unchanged to ReadTask, with this panel as both its first and third
	 * argument; the task runs on its own thread.
	 */
	public final void readInBackground(ArrayList memSize) {
		ReadTask readTask = new ReadTask(this, memSize, this);
		new Thread(readTask).start();
	}//readInBackground()
	
	public final byte[] importFileToTable() {
		byte[] origFileData = null;
		
		// The chooser starts at the last chosen path with the hex/ihex/bin/img filter; a null
		// result leaves all state untouched and the method returns null.
		String fileName = ByteUtils.chooseFilePath(this.getFilePath(), (FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin/img files"), 0);
		
		if(fileName != null) {
			this.setFilePath(fileName);
			// a panel with no path field, such as the flash image sections, only keeps the path
			if (getPanel() instanceof TextFieldHolder)
				((TextFieldHolder)getPanel()).getFilterTextField().setText(fileName);
			// The wait cursor covers the import and the table rebuild, both run on the calling
			// thread.
			AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			origFileData = getMemoryAccessor().importFile(fileName, false);
			// Imported bytes go to the file table at offset 0, editable.
			setTableData(origFileData, 0, false, false);
			AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
			LogBuffer.log(this.type, Severity.Info, "Read " + origFileData.length + " bytes from file " + fileName + ".");

			// Oversized files are still loaded and shown; only a warning is logged.
			if(origFileData.length > this.getMemorySize())
				LogBuffer.log(this.type, Severity.Warning, "Size of data of file " + fileName + " is larger than the maximum allowed to be written to memory (" + this.getMemorySize() + " bytes).");

		}
		
		return origFileData;
	}
	
	protected final boolean writeMemory(byte[] data, int startAddress) {
		return memoryAccessor.writeBytes(startAddress, data);
	}
	
	/**
	 * This function performs burning to device memory.
	 */
	public final void downloadData(byte[] data, ArrayList memSize, boolean showInfo) {
		//Verify data
		if(data == null || (data != null && data.length == 0)) {
			// Null and zero-length data both show the no-file dialog.
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), 
					"No file has been selected. Please select a file to download.", "No file Selected!", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		//Check if user has defined address range
		if((int)memSize.get(0) <= 0)
			return;
		
		// BurnTask receives its own copy, so later changes to the caller's array do not reach the
		// running burn.
		byte[] origFileData = Arrays.copyOfRange(data, 0, data.length); // Store original file data.
		// memSize holds the length at index 0 and the start address at index 1.
		int burnLength = (int)memSize.get(0);
		int burnAddress = (int)memSize.get(1);
		// Stays 0 unless the device is a DeviceImageBuilder, so the limit is then just
		// getMemorySize().
		int siTotalLength = 0;
		if(memoryAccessor.getTarget() instanceof DeviceImageBuilder) {
			// For an image builder, the window starts at the value findRegionStart returns for
			// burnAddress, so the check below compares against that start plus the memory size.
			siTotalLength = (int)((DeviceImageBuilder)memoryAccessor.getTarget()).findRegionStart(burnAddress);
		}
		
		// E.g. memory size 0x1000, region start 0, address 0x800 and 0x900 bytes give 0x1100, over
		// the limit, so the dialog below reports 0x1100 instead of starting the burn.
		if(burnAddress + origFileData.length <= siTotalLength + (this.getMemorySize())) {			
			// The burn runs on its own thread; this method returns before it finishes.
			new Thread(new BurnTask(this, burnAddress, origFileData, burnLength, showInfo)).start();
			
			return;
		}
		
		//Exit here if exceeding maximum size.
		JOptionPane.showMessageDialog(ProgrammerMain.getMainFrame(), 
				"Size of data of selected file plus offset (" + String.format("0x%02X", burnAddress - siTotalLength + origFileData.length) + " bytes) exceeds " + this.getSettings().name()  + " memory size (" + String.format("0x%02X", this.getMemorySize()) + " bytes).", 
					"Size of data too big!", JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Returns a value based on user input:
	 * 0 -> Erase and Burn
	 *  1 -> Burn
	 *  2 -> Cancel
	 * -1 is returned if the memory contents could not be read.
	 */
	final int checkMemoryEmpty(int startAddress, int numBytes) {
		LogBuffer.log(this.type, Severity.Info, "Check if memory empty...");
		byte[] bufferData = this.readMemory(startAddress, numBytes);
		
		if(bufferData == null) {
			LogBuffer.log(this.type, Severity.Warning, "Warning: Failed to check existing memory contents.");
			return -1;
		}
		
		for(int i = 0 ; i < bufferData.length ; i++) {
			// Stops at the first byte differing from ToolSettings.emptyByteValue and asks once;
			// the offset shown is startAddress + i in hex, e.g. 0x100 + 5 shows 105.
			if((byte)bufferData[i] != (byte)ToolSettings.emptyByteValue) { //Memory not empty.
				int option = JOptionPane.showOptionDialog(AbstractMain.getMainFrame(), "<html>The memory segment that you attempt to burn already contains data at offset " + String.format("%02X", startAddress + i) + ". <br>Do you want to Erase and Burn or Burn anyway ?</html>",
						 "Memory not empty", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, new String[] {"Erase and Burn", "Burn", "Cancel"}, "Erase and Burn");
				
				// YES_OPTION is the first button and NO_OPTION the second; any other result,
				// including closing the dialog, counts as Cancel.
				if(option == JOptionPane.YES_OPTION) {
					return 0; //User desired erase and burn.
				}
				else if(option == JOptionPane.NO_OPTION) {
					return 1; //User desired burn.
				}
				else { //User cancelled burn.
					LogBuffer.log(this.type, Severity.Info, "Burn canceled by the user.");
					return 2;
				}
			}
		}
		
		LogBuffer.log(this.type, Severity.Info, "Memory empty. Procceed with burn."); 
		// A range that is fully empty, including a zero-length read, yields plain Burn.
		return 1;
	}
	
	protected boolean validateData(byte[] data){
		return false;
	}

	protected final boolean writeWithVerify(int startAddress, int length,boolean addVerify) {
		// Casts the accessor itself, not its target, to MemoryTarget and hands the flag straight
		// to transferDefault.
		return ((MemoryTarget)memoryAccessor).transferDefault(startAddress, length,addVerify);
	}
	
	/**
	 * Writes the given range to device memory and, if requested, reads it back to refresh the table.
	 * @param range [0] = size in bytes, [1] = start address.
	 */
	public final boolean readToTable(ArrayList range, boolean skipVerify, boolean isVolatile) {
		//Check if user has defined range
		if((int)range.get(0) <= 0)
			return false;
		
		boolean successfulBurn = false;
		int bytesToWrite = (int)range.get(0);
		int burnAddress = (int)range.get(1);
		
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The progress flag set false here is set back to true at the end on both the success and
		// failure paths.
		FlashUtils.setProgressWithFlag(false, 1);

		// skipVerify reaches transferDefault as its third argument.
		successfulBurn = writeWithVerify(burnAddress, bytesToWrite, skipVerify);
		
		if(successfulBurn) {
			if(isVolatile) { //If load to table data buffer enabled, read memory.
				LogBuffer.log(type, Severity.Info, "Reading memory to refresh table contents...");
				// Read-back is capped at the application's read buffer size, e.g. 0x10000 bytes
				// written with a 0x1000 buffer refresh only the first 0x1000 bytes.
				byte[] readContent = this.readMemory(burnAddress, Math.min(bytesToWrite, AbstractMain.getReadBufferSize()));

				if(readContent != null && readContent.length > 0) { //Read operations complete.
					// On a memory-map target, the key of translateAddress's result replaces the
					// burn address and becomes the table offset, to which createMemoryTable adds
					// the base address.
					if(this.memoryAccessor.getTarget() instanceof MemoryMapBase)
						burnAddress = (int)((MemoryMapBase)this.memoryAccessor.getTarget()).translateAddress(burnAddress).getKey();
					
					// Read-back data becomes the locked memory table.
					this.setTableData(readContent, burnAddress, true, true);
					LogBuffer.log(type, Severity.Info, "Reading has finished. Read " + readContent.length + " bytes.");
				}
				else { //Read was unsuccessful.
					String userManualFile = AbstractMain.getProgrammerDir() + System.getProperty("file.separator") + "User Manual" + System.getProperty("file.separator") + "troubleshooting.html";
					LogBuffer.log(type, Severity.Error, "Failed reading memory.");
					LogBuffer.log(type, Severity.Info, "Please try again. If problem persists refer to <a href=\""+ new File(userManualFile).toURI() +"\">User Manual</a>).");
				}
			}
			
			// Runs after any successful write, whether or not the table was refreshed.
			onReadComplete();
		}
		else {
			// Only the beta family on JTAG turns on the connection status checker after a failed
			// write.
			if(ByteUtils.isFamilyBeta() && ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
				(ProgrammerMain.getFramework().getJtagManager()).getCommunicator().enableConnectionStatusChecker(); //Check if connection is normal.
			}
		}
		
		FlashUtils.setProgressWithFlag(true, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());

		return successfulBurn;
	}
	
	public final void showSaveMemoryDialog() {
		// Only posts the task to the Swing event thread; openSaveMemoryDialog, like
		// openExportDialog for the export task, does the work there.
		SwingUtilities.invokeLater(new ShowSaveMemoryTask(this));
	}
	
	public final void showExportDialog() {
		SwingUtilities.invokeLater(new ShowExportTask(this));
	}

	final void openSaveMemoryDialog() {
		SaveMemoryDialog saveData = new SaveMemoryDialog(this);
		saveData.setVisible(true);
		// The export path is read from the dialog right after setVisible(true) returns.
		this.setExportPath(saveData.getFilePath());
	}
	
	final void openExportDialog() {
		ExportDialog exportDialog = new ExportDialog(AbstractMain.getMainFrame(), this);
		// updateRadioButtons returning false means nothing to export, so the dialog is not shown
		// and an error message appears instead.
		if(exportDialog.updateRadioButtons()) {
			exportDialog.setVisible(true);
			this.setExportPath(exportDialog.getFilePath());
		}
		else
			ByteUtils.showMessage(this.getPanel(), "Empty Table", "No data found to export.", JOptionPane.ERROR_MESSAGE, type);
	}

	/**
	 * The String parameter type hides the panel's type field in this method and is what HexFile
	 * and ByteUtils receive.
	 */
	public final boolean saveToFile(String filePath, byte[] data, int offset, String type, WriteMode writeMode) {
		if(filePath == null)
			return false;
		
		boolean fileWritten = false;
		String existingFileExtension = ByteUtils.getFileExtension(filePath);
		
		// A path without one of the four accepted endings gets .bin appended; matching is
		// case-sensitive, so dump.txt and DUMP.HEX become dump.txt.bin and DUMP.HEX.bin.
		if(existingFileExtension == null || (!filePath.endsWith(".hex") && !filePath.endsWith(".ihex") &&
				!filePath.endsWith(".bin") && !filePath.endsWith(".img"))) {
			filePath += ".bin"; //Default to this format if unspecified or not found.
		}
		
		if(filePath.endsWith(".hex") ||	filePath.endsWith(".ihex")) {
			if(writeMode.equals(WriteMode.OPEN) || writeMode.equals(WriteMode.OPEN_AND_EOF)) {
				// APPEND and EOF calls write through the HexFile made by the last opening call.
				this.hexFile = HexFile.create(filePath, this.isTableInterface, type);
			}
			
			// Hex output uses the read-only rows of createTableData, so short rows carry no '--'
			// fillers, and offset sets the row addresses.
			fileWritten = hexFile.write(createTableData(data, offset, true), filePath, writeMode);
		}
		else if(filePath.endsWith(".bin") ||
				filePath.endsWith(".img")) {
			// Passes true as the last argument for APPEND and EOF and false for the opening modes.
			fileWritten = ByteUtils.writeBytesToFile(data, filePath, type, (writeMode.equals(WriteMode.APPEND) || writeMode.equals(WriteMode.EOF)));
		}

		return fileWritten;
	}
	
	/**
	 * Concatenates column 1 of every row, decoded from hex, and writes the result over the file at
	 * exportPath, creating the file first when it is missing.
	 */
	private final boolean writeTableToFile(String[][] tableData, String exportPath) {
		File file = new File(exportPath);
		BufferedOutputStream stream = null;
		
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				LogBuffer.log(this.type, Severity.Error, "File " + exportPath + " could not be created.");
				return false;
			}
		}
		
		try {
			stream = new BufferedOutputStream(new FileOutputStream(file));
		} catch (FileNotFoundException e) {
			LogBuffer.log(this.type, Severity.Error, "File " + exportPath + " could not be found.");
			return false;
		}
		
		if(stream != null) {
			ArrayList byteData = new ArrayList(); 
			
			for(int i = 0 ; i < tableData.length ; i++) {
				byte[] bytesPerRow = FlashUtils.hexStringToBytes(tableData[i][1]);
				
				//Add bytes to stream.
				for(int j = 0 ; j < bytesPerRow.length ; j++) {
					byteData.add(bytesPerRow[j]);
				}
			}
			
			byte[] bytesToWrite = new byte[byteData.size()];
			
			// The list holds boxed Byte values, unboxed one by one into the array.
			for(int i = 0 ; i < byteData.size() ; i++) 
				bytesToWrite[i] = (byte)byteData.get(i);
			
			try {
				stream.write(bytesToWrite);
				stream.flush();
				stream.close();
			} catch (IOException e) {
				LogBuffer.log(this.type, Severity.Error, "Error while exporting table data to file " + exportPath + ".");
				return false;
			}
		}
		
		return true;
	}
	
	public final String getFilePath() {
		return this.filePath;
	}
	
	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final String getExportPath() {
		return this.exportPath;
	}
	
	public final void setExportPath(String filePath) {
		this.exportPath = filePath;
	}

	public MemoryType getSettings() {
		return settings;
	}

	public void setSettings(MemoryType settings) {
		this.settings = settings;
	}

	public AbstractMemoryDevice getMemoryAccessor(){
		return memoryAccessor;
	}
	
	@Override
	protected final void updateState(boolean sourceState, boolean targetState, boolean overrideState) {
		// Java binds && before ||, so overrideState alone enables the items even when source or
		// target is off.
		final boolean commonState = sourceState && targetState || overrideState; 
		
		Iterator iterator = getPrimaryItems().iterator();
		while(iterator.hasNext())
			((JComponent)iterator.next()).setEnabled(commonState);
		
		// Secondary items are only switched off here, never on; while commonState is true they
		// keep the state other code gave them.
		if(!commonState)
			for(JComponent component : (ArrayList<JComponent>)getSecondaryItems())
				component.setEnabled(commonState);
	}
	
	/**
	 * Joins the decoded bytes of one column over all rows in row order; null cells are skipped,
	 * and a table yielding no bytes returns null.
	 */
	public byte[] tableToBytes(JTable table, int column, boolean autoPad) {
		if(table == null)
			return null;
		
		int length = 0;
		ArrayList data = new ArrayList();
		
		for(int i = 0;i < table.getRowCount() ; i++) {
			String rowEntry = (String)table.getValueAt(i, column);
			
			if(rowEntry == null)
				continue;
			
			byte[] rowBytes = null;
			
			if(autoPad) {//Pad unused columns of data with the fill byte of the memory type.
				// The row's bytes come first; the columns after them, up to 8 bytes, get the fill byte.
				byte[] usedBytes = FlashUtils.hexStringToBytes(rowEntry.replaceAll(" ", ""));
				// E.g. 'AA BB' decodes to 2 bytes and becomes AA BB followed by six fill bytes; a
				// row of more than 8 bytes is kept whole.
				rowBytes = Arrays.copyOf(usedBytes, Math.max(8, usedBytes.length));
				Arrays.fill(rowBytes, usedBytes.length, rowBytes.length, ByteUtils.getFillByte(getSettings()));
			}
			else
				rowBytes = FlashUtils.hexStringToBytes(rowEntry); //Convert row data to bytes.
			
			//Update totalBytes
			length += rowBytes.length;
			
			//Add row of bytes to data.
			data.add(rowBytes);
		}

		if(length <= 0)
			return null;
		
		// length is the sum of all row lengths, so index ends exactly at the array's end.
		byte[] bytesToWrite = new byte[length];
		int index = 0;
		for(Object row:data){
			byte[] currentRow = (byte[])row;
			for(int i=0;i < currentRow.length;i++){
				bytesToWrite[index] = currentRow[i];
				index ++;
			}
		}
		
		return bytesToWrite;
	}
}
