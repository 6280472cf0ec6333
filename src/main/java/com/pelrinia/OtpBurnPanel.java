package com.pelrinia;

import com.Framework.Main.AbstractMain;
import com.Framework.HexNumber;
import com.Framework.FieldType;
import com.Framework.MemoryType;
import com.Framework.FlashUtils;
import com.Framework.SerialConnection;
import com.Framework.HexValidator;
import com.Framework.ByteUtils;
import com.Framework.ToolSettings;
import com.Framework.docking.DockPanel;
import com.Framework.docking.ToolType;
import com.TorriNor.TorriNor;
import com.ai.configtable.MemoryTable;
import com.pridarix.OtpTableIo;
import com.talvivex.HexFile;
import com.talvivex.TableHexWriter;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.project.ProjectXml;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

public class OtpBurnPanel extends DockPanel
{
	BurnConfigPanel view;

	private byte[] imageData;
	private int dataLength = 0;
	private MemoryTable addressTable;
	private MemoryTable headerFieldTable;
	int counter = 0;		

	//the position of columns
	private static int PORT_COLUMN = 0;
	/**
	 * Column indexes into addressTable. They must match the column names set in
	 * refreshAddressTable.
	 */
	private static int VALUE_COLUMN = 1;
	private static int PHASE_COLUMN = 2;
	private static int RESULT_COLUMN = 3;

	/**
	 * Header table row i is written at registerAddresses[i]. The last entry is where the BD
	 * address goes, and entries 3 to 5 key the default values in buildHeaderTable.
	 */
	private HexNumber[] registerAddresses = {
		new HexNumber("0x47F8C"),
		new HexNumber("0x47F78"),
		new HexNumber("0x47FF8"),
		new HexNumber("0x47F74"),
		new HexNumber("0x47F00"),
		new HexNumber("0x47F04"),
		new HexNumber("0x47FD4")
	};

	//maps each port id to a list holding its probe, chip name and configuration
	private HashMap<String, ArrayList<Object>> ports = new HashMap<String, ArrayList<Object>>();
	private String selectedPort;
	//path of the file listing the bluetooth addresses
	private String addressFilePath = "";
	//string containing the path of the selected firmware file
	private String firmwarePath = "";
	//the ArrayList that keeps the worker threads
	private ArrayList threads;

	MemoryTable headerDefinitions = null;

	/*
	 * Constructor
	 */
	public OtpBurnPanel()
	{
		// PortDefaults supplies the per-interface connection defaults handed to the dock panel.
		super(ToolType.PARALLEL_PROGRAMMER, new PortDefaults());

		// initialize creates view, so it must run before setContent(view).
		initialize();
		setScrollContent(view);
	}

	/*
	 * This function initializes the configuration panel, its tables and listeners.
	 */
	private void initialize()
	{
		// The view must exist before buildHeaderTable, which places the table in its scroll pane
		// and hands the start button to the validators.
		view = new BurnConfigPanel();
		threads = new ArrayList();
		headerDefinitions =  OtpTableIo.loadTableModel("OH");

		buildHeaderTable();
		addListeners();
		// The address list is kept with the user's data, so used addresses stay used across runs.
		addressFilePath = AbstractMain.getUserDir() + ToolSettings.fileSeparator + "bd_addresses.txt";
		File addressesFile = new File(addressFilePath);

		//if the address file does not exist, create it
		if (!addressesFile.exists())
		{
			try 
			{
				addressesFile.createNewFile();
			}
			catch (IOException e) 
			{
				LogBuffer.log(this.type, Severity.Error, "Failed creating file " + this.addressFilePath + ".");				
			}
		}
	}

	/*
	 * This method builds the table containing the header fields and their values.
	 */
	private void buildHeaderTable()
	{
		int rowNumber,i,columnNumber;
		String headerColumns[];

		Object [][] dataHeader ={};	

		rowNumber = ToolSettings.nvdsFieldNames.length;
		columnNumber = 2;
		dataHeader = new Object[rowNumber][columnNumber];

		//create table line by line
		for (i = 0; i < ToolSettings.nvdsFieldNames.length; i++)
		{
			dataHeader[i][0] = ToolSettings.nvdsFieldNames[i];
			dataHeader[i][1] = "";
		}

		// Rows 3 to 5 get default values from chipOptionMap, keyed by the hex digits of the register
		// address at the same index (e.g. "47F74"). This needs at least six field names, listed in
		// the same order as registerAddresses.
		i = 3;

		dataHeader[i][1] = ToolSettings.chipOptionMap.get(this.registerAddresses[i].getPaddedHex());
		i++;
		dataHeader[i][1] = ToolSettings.chipOptionMap.get(this.registerAddresses[i].getPaddedHex());
		i++;
		dataHeader[i][1] = ToolSettings.chipOptionMap.get(this.registerAddresses[i].getPaddedHex());

		//create the header
		headerColumns = new String[2];
		headerColumns[0] = "Header field";
		headerColumns[1] = "Value";

		headerFieldTable = new MemoryTable(dataHeader, headerColumns, this);

		// This must run after headerFieldTable is created, because it asks that table for its cell
		// editors.
		setupVerifiers(dataHeader);

		headerFieldTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		headerFieldTable.getColumnModel().getColumn(1).setPreferredWidth(200);

		view.getHeaderScrollPane().setViewportView(headerFieldTable);
	}

	/*
	 * This method validates the passed string against the pattern "XX:XX:XX:XX:XX:XX",
	 * that is, six integer numbers in the hexadecimal system that are separated by colons.
	 */
	private boolean isValidAddress(String address)
	{
		// split drops trailing empty strings, so "01:02:03:04:05:" gives five parts and fails.
		// Fields need not be two digits: 1:2:3:4:5:6 passes.
		String addresses[] = address.split(":");
		int addressesLength = addresses.length;

		//the passed address is not proper if the length of the array
		//is less than or greater than 6
		if (addressesLength != 6)
		{
			return false;
		}
		else
		{
			for (int i = 0; i < addresses.length; i++)
			{
				try
				{
					//each field must be one or two hexadecimal digits
					if (!addresses[i].matches("[0-9A-Fa-f]{1,2}"))
						return false;
					//if one of the 6 integer numbers is not in the hexadecimal system,
					//an exception will be thrown and the passed address is not proper
					Integer.parseInt(addresses[i], 16);
				}
				catch (NumberFormatException e)
				{
					return false;
				}
			}
			return true;
		}
	}

	/*
	 * This method verifies the passed start and end addresses.
	 * It returns true if the two addresses are valid, false otherwise.
	 */
	private boolean validateRange(String startAddress, String endAddress)
	{	
		//both addresses must be given
		if (startAddress.length() == 0)
		{
			// The checks run in order and stop at the first failure, so each attempt shows at most
			// one dialog.
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Please specify the start address.", "", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (endAddress.length() == 0)
		{
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Please specify the end address.", "", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		//both addresses must be formatted properly
		if (!isValidAddress(startAddress))
		{
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Invalid start address. Valid format is XX:XX:XX:XX:XX:XX, e.g.: 78:56:34:12:C0:01", "", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (!isValidAddress(endAddress))
		{
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Invalid end address. Valid format is XX:XX:XX:XX:XX:XX, e.g.: 78:56:34:12:C0:09", "", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		//the end address must not be lexicographically smaller than the start address
		if (startAddress.compareTo(endAddress) > 0)
		{
			// This comparison is by string. It orders addresses by value only when both use the
			// same field widths and letter case.
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "End address must be equal or greater than start address.", "", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	/*
	 * This method gets a bluetooth address
	 * and returns the next one. 
	 * For example, if the address passed is 00:00:00:00:00:00,
	 * the return value will be 00:00:00:00:00:01.
	 */
	private String nextAddress(String currentAddress)
	{
		String [] addresses;
		int byteInHex[];
		String nextAddress;
		int i;

		//split byte by byte the current bluetooth address
		addresses = currentAddress.split(":");
		byteInHex = new int[addresses.length];

		//parse each byte of the current bluetooth address
		for (i = 0; i < addresses.length; i++)
			byteInHex[i] = Integer.parseInt(addresses[i],16);

		//add 1 to the last byte, carrying over into the preceding bytes
		if (byteInHex[byteInHex.length - 1] < 0xFF)
			byteInHex[byteInHex.length - 1]++;
		else
		{
			// Carry example: 00:00:00:00:12:FF becomes 00:00:00:00:13:00, and FF:FF:FF:FF:FF:FF
			// wraps to 00:00:00:00:00:00.
			byteInHex[byteInHex.length - 1] = 0x00;
			//propagate the carry until a byte below 0xFF is found
			for (i = byteInHex.length - 2; i >= 0; i--)
			{
				if (byteInHex[i] < 0xFF)
				{										
					byteInHex[i]++;
					break;
				}
				else
				{
					byteInHex[i] = 0x00;
				}
			}
		}

		//join the bytes back, separated by colons
		nextAddress = "";
		// The output is always upper-case two-digit hex, so a0:00:00:00:00:0f comes back as
		// A0:00:00:00:00:10.
		for (i = 0; i < addresses.length - 1; i++)
			nextAddress += String.format("%02X", byteInHex[i])+":";
		nextAddress += String.format("%02X", byteInHex[byteInHex.length - 1]);

		return nextAddress;
	}

	/*
	 * This method appends to the address file every address assigned in the table,
	 * followed by ", 0", unless the file already lists it.
	 */
	final void saveAddresses()
	{
		// The writer opens in append mode, which creates a missing file, before the reader opens.
		// New lines are printed only after the whole file has been read, so existing entries are
		// checked first.
		PrintWriter fileWriter;
		try
		{
			//open the address file in append mode
			fileWriter = new PrintWriter(new FileWriter(addressFilePath, true));
		}
		catch (IOException e)
		{
			LogBuffer.log(this.type, Severity.Error, "Failed writting bluetooth addresses to file " + this.addressFilePath + ".");
			return;
		}

		BufferedReader bufferedReader;
		try 
		{
			bufferedReader = new BufferedReader(new FileReader(addressFilePath));
		} 
		catch (FileNotFoundException e) 
		{
			LogBuffer.log(this.type, Severity.Error, "Failed writting bluetooth addresses to file " + this.addressFilePath + ".");			
			fileWriter.close();
			return;
		}

		String line;
		String[] lineFields;
		ArrayList usedAddresses = new ArrayList();

		//get from the table all the addresses that have been assigned to boards
		for (int i = 0; i < ports.size(); i++)
		{
			// Rows 0 to ports.size()-1 hold the ports, in the order refreshAddressTable put them.
			usedAddresses.add((String)addressTable.getValueAt(i, VALUE_COLUMN));
		}

		try 
		{
			//read file line by line
			while ((line = bufferedReader.readLine()) != null)
			{
				//the fields are separated by the coma character
				lineFields = line.split(",");
				//check if the first field of the line (the bluetooth address) is in
				//the list of the addresses to be saved. if yes,
				//delete it from the list, as it is already in the file.
				if (usedAddresses.contains(lineFields[0]))
				{
					// The match is exact string equality on the text before the first comma.
					usedAddresses.remove(lineFields[0]);
				}
			}			
		} 
		catch (IOException e) 
		{
			LogBuffer.log(this.type, Severity.Error, "Error while writting bluetooth addresses to file " + this.addressFilePath + ".");
		}

		try 
		{
			bufferedReader.close();
		} 
		catch (IOException e) 
		{
			LogBuffer.log(this.type, Severity.Error, "Error while closing file " + this.addressFilePath + ".");
		}


		//check if there are any addresses that must be saved in the file that
		//are not already found in it.
		if (usedAddresses.size() > 0)
		{
			for (int i = 0; i < usedAddresses.size(); i++)
			{
				//save the current bluetooth address in file, ending it with ', 0'
				String currentAddress = (String)usedAddresses.get(i);
				// Each new address is recorded as unused. markAddressUsed later rewrites its flag
				// to 1.
				fileWriter.println(currentAddress + ", 0");
			}
		}

		//close fileWriter
		fileWriter.close();
	}

	/*
	 * This method rewrites the address file, replacing the line of the passed
	 * bluetooth address with the address followed by ", 1",
	 * in order to indicate that this address has been used.
	 * The workers share this panel, so one rewrite at a time.
	 */
	synchronized void markAddressUsed(String currentAddress, String portID)
	{	
		// The whole file is held in memory and written back in full, with every line ending in
		// "\n".
		String updatedContents = "";
		String[] lineFields;
		String newLine;
		FileOutputStream fout;
		BufferedReader bufferedReader;

		//create bufferedReader instance for the address file
		try
		{
			bufferedReader = new BufferedReader(new FileReader(addressFilePath));
		}
		catch (FileNotFoundException e)
		{
			FlashUtils.logMessage(Severity.Error, "File " + addressFilePath + " could not be found.", "ParPro", portID);			
			return;
		}

		try 
		{
			//read file line by line
			while ((newLine = bufferedReader.readLine()) != null)
			{
				//get the first field (the bluetooth address) of the line and compare
				//it to the parameter passed to the method
				lineFields = newLine.split(",");
				// This is an exact match on the first field, so the address must be in the same
				// letter case as in the file.
				if (lineFields[0].equals(currentAddress))
				{
					//add 1 to mark it as used in the file
					newLine = currentAddress + ", 1";
				}
				//update the contents of the data to be written in file
				updatedContents += newLine + "\n";
			}
		} 
		catch (IOException e) 
		{
			FlashUtils.logMessage(Severity.Error, "Error while reading from file " + addressFilePath + ".", "ParPro", portID);
		}

		try
		{
			bufferedReader.close();
		}
		catch (IOException e)
		{
			//do nothing
		}		

		try 
		{
			//write the new contents to file
			fout = new FileOutputStream(addressFilePath);	
			fout.write(updatedContents.getBytes());
			fout.close();
		}
		catch (FileNotFoundException e)
		{
			FlashUtils.logMessage(Severity.Error, "File " + addressFilePath + " could not be found.", "ParPro", portID);
		}
		catch (IOException e)
		{
			FlashUtils.logMessage(Severity.Error, "Error while writing to file " + addressFilePath + ".", "ParPro", portID);
		}
	}

	/*
	 * Returns a list of 'numberOfAddresses' addresses out of range [startAddress, endAddress]
	 * that are not marked as used in the given file.
	 */
	private ArrayList findUnusedAddresses(String startAddress, String endAddress, String fileName, int numberOfAddresses)
	{
		// Every failure path shows an error dialog and returns null, so callers only need a null
		// check.
		ArrayList unusedAddresses = new ArrayList();				
		BufferedReader bufferedReader;

		//create bufferedReader instance for the address file
		try
		{
			bufferedReader = new BufferedReader(new FileReader(fileName));
		}
		catch (FileNotFoundException e)
		{
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "File " + fileName + " could not be found.", "", JOptionPane.ERROR_MESSAGE);			
			return null;
		}

		String line;
		String[] lineFields;

		ArrayList usedAddresses = new ArrayList();

		try 
		{
			//read file line by line
			line = bufferedReader.readLine();
			// A line marks an address as used only if it has exactly two comma-separated fields
			// and the second is 1. Lines flagged 0, blank lines and malformed lines leave the
			// address free.
			while (line != null)
			{
				//the fields in a line are separated by the coma character
				lineFields = line.split(",");

				//check if current line has two distinct fields 
				//(if not, then line may be empty or "End Of File")
				if (lineFields.length == 2)
				{
					try
					{
						//remove any blancs between the number and the coma
						lineFields[1] = lineFields[1].replaceAll("\\s*", "");
						//check if current bluetooth address is used. if yes, add it to the used addresses ArrayList
						if (Integer.parseInt(lineFields[1]) == 1)
						{
							usedAddresses.add(lineFields[0]);
						}
					}
					catch (NumberFormatException e)
					{
						//the second field is not a number; the address is not counted as used
					}
				}
				line = bufferedReader.readLine();
			}
		} 
		catch (IOException e) 
		{
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Error while reading from file " + fileName + ".", "", JOptionPane.ERROR_MESSAGE);
			return null;
		}

		try 
		{
			bufferedReader.close();
		} 
		catch (IOException e) 
		{
			//do nothing
		}

		// The search walks forward from startAddress with nextAddress and compares addresses as
		// strings. Used addresses are skipped and do not count toward numberOfAddresses.
		String tempAddress = startAddress;

		//search for unused addresses; stop when enough have been found
		//or when tempAddress reaches the end address
		while (tempAddress.compareTo(endAddress) < 0)
		{
			//if the bluetooth address is used, we will go to the next one
			if (usedAddresses.contains(tempAddress))
			{	
				tempAddress = nextAddress(tempAddress);
				continue;
			}

			//otherwise, add the current bluetooth address to the list,
			//go to the next one and continue until the list is full
			unusedAddresses.add(tempAddress);

			if (unusedAddresses.size() == numberOfAddresses)
			{	
				break;
			}

			tempAddress = nextAddress(tempAddress);
		}	

		if (!usedAddresses.contains(tempAddress))
		{
			//add the last address in the list
			unusedAddresses.add(tempAddress);
		}

		//display a message as we could not find enough available addresses
		if (unusedAddresses.size() < numberOfAddresses)
		{
			// The caller treats null as failure. No addresses are assigned in that case.
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Needed " + numberOfAddresses + " unused bluetooth addresses but instead we found " + unusedAddresses.size(), "", JOptionPane.ERROR_MESSAGE);
			return null;
		}

		return unusedAddresses;
	}

	/**
	 * Runs each String cell's installed verifier against its editor and stops at the first
	 * failure. An open edit is committed only when all cells pass.
	 */
	private boolean validateHeaderFields()
	{
		//run the input verifier of the editor of each text value cell;
		//afterwards stop any cell editing in progress
		int headerFieldsColumn = headerFieldTable.getColumnCount() - 1;
		for (int i = 0; i < headerFieldTable.getRowCount(); i++)
		{
			Object currentCellValue = headerFieldTable.getValueAt(i, headerFieldsColumn);
			if ((currentCellValue != null) && (currentCellValue instanceof String))
			{
				Component currentComponent = headerFieldTable.getCellEditor(i, headerFieldsColumn).getTableCellEditorComponent(headerFieldTable, headerFieldTable.getValueAt(i, headerFieldsColumn), false, i, headerFieldsColumn);
				if (currentComponent instanceof JTextComponent)
				{
					JTextComponent currentCellEditor = (JTextComponent) currentComponent;
					//if verification fails, return
					if (!currentCellEditor.getInputVerifier().verify(currentCellEditor))
					{
						return false;
					}
				}
			}
		}

		if (headerFieldTable.isEditing())
			headerFieldTable.getCellEditor().stopCellEditing();

		return true;
	}

	private void setupVerifiers(Object [][] dataHeader)
	{		
		int i;


		// number format with four decimals
		NumberFormat nformat = NumberFormat.getInstance(Locale.US);
		if (nformat instanceof DecimalFormat)
			((DecimalFormat) nformat).applyLocalizedPattern("#0.0000");

		//the maximum size in bytes of each header value
		int [] maxSize = new int[dataHeader.length];
		// Every field is limited to four bytes, which HexValidator receives as 4*2 = 8 hex digits.
		for (i = 0; i < maxSize.length; i++)
			maxSize[i] = 4;

		// install a hex input verifier and a document listener on each text value cell
		JTextComponent [] columnComponents = new JTextComponent[dataHeader.length];
		int column = 1;

		// i counts only the String cells, so columnComponents and maxSize are indexed by that
		// count, not by row.
		i = 0;
		for (int j = 0; j < dataHeader.length; j++)
		{	
			if (dataHeader[j][column] instanceof String)
			{				
				columnComponents[i] = (JTextComponent)headerFieldTable.getCellEditor(j,column).getTableCellEditorComponent(headerFieldTable, headerFieldTable.getValueAt(j,column), false, j, column);
				columnComponents[i].setInputVerifier(new HexValidator(columnComponents[i], new Object[] {view.getStartButton()}, maxSize[i]*2));

				JTextComponent currentComponent = columnComponents[i];
				currentComponent.getDocument().addDocumentListener(new DocumentVerifier(this, currentComponent));
				i++;
			}
		}
	}

	/*
	 * This method clears the "Current phase" and "Final result" columns
	 */
	public void clearPhaseAndResult()
	{
		for (int i = 0; i < addressTable.getRowCount(); i++)
		{
			//set related cells to empty
			addressTable.setValueAt("", i, PHASE_COLUMN);
			addressTable.setValueAt("", i, RESULT_COLUMN);
		}
	}

	/*
	 * This method builds the table of the ports with their addresses, phases and results;
	 * with no ports it builds a single empty row.
	 */
	public void refreshAddressTable()
	{
		int rowNumber, columnNumber;
		String[][] dataRows;
		Object[] keys = null;
		String[] columnNames;
		int lengthSmall = 12;

		columnNames = new String[4];
		columnNames[0] = "Port/Serial#";
		columnNames[1] = "BD address";
		columnNames[2] = "Current phase";
		columnNames[3] = "Final result";

		// Rows follow the key order of ports. Row i is the port that receives the i-th address in
		// assignAddresses.
		keys = ports.keySet().toArray();
		if (keys.length > 0)
		{
			rowNumber = keys.length;
			// When there are any ports, the table has at least 12 rows. Rows past the ports stay
			// null, and findRow stops at the first null row.
			if (keys.length < lengthSmall)
				rowNumber = lengthSmall;
			columnNumber = 4;
			dataRows = new String[rowNumber][columnNumber];

			//populate data rows with the ports
			for (int i = 0; i < keys.length; i++)
			{
				dataRows[i][0] = (String)keys[i];
				dataRows[i][1] = "";
				dataRows[i][2] = "";
				dataRows[i][3] = "";
			}

		}
		else
		{
			// With no ports, the table shows a single all-empty row.
			rowNumber = 1;
			columnNumber = 4;

			dataRows = new String[rowNumber][columnNumber];
			for (int i = 0; i < dataRows[0].length; i++)
			{
				dataRows[0][i] = "";
			}
		}

		addressTable = new MemoryTable(dataRows, columnNames, this);
		view.getTopScrollPane().setViewportView(addressTable);
	}

	/*
	 * This method adds listeners 
	 * for the start button and browse button
	 */
	private void addListeners()
	{
		view.getStartButton().addActionListener(new ApplyListener(this));
		view.getBrowseButton().addActionListener(new ConfigButtonListener(this));
	}

	/**
	 * Scans column 0 until the first null, which ends the port rows. Returns -1 if portId is not
	 * listed.
	 */
	int findRow(String portId)
	{
		for (int i = 0; i < addressTable.getRowCount() && addressTable.getValueAt(i, 0) != null; i++)
		{
			if (addressTable.getValueAt(i, 0).equals(portId))
			{
				return i;
			}
		}
		return -1;
	}

	/*
	 * This method:
	 * (a) verifies the start and end addresses entered by the user
	 * (b) assigns addresses in the range to the connected ports
	 * (c) validates the header fields
	 */
	final boolean validateAndAssign()
	{
		String startAddress;
		String endAddress;
		boolean verifyOk;
		int result;
		ArrayList unusedAddresses;
		//by default, we will return that failed verification
		result = 0;

		startAddress = view.getStartAddressField().getText();
		endAddress = view.getEndAddressField().getText();

		//first validate the range statically
		verifyOk = validateRange(startAddress,endAddress);
		if (!verifyOk)
			return verifyOk;

		//get a list of 'ports.size()' available addresses
		unusedAddresses = findUnusedAddresses(startAddress,endAddress,this.addressFilePath, ports.size());

		//assign ports if everything is fine
		if (unusedAddresses != null)
		{
			result = 1;
			// Addresses are written to the table before the header fields are checked, so a later
			// header failure leaves them assigned.
			assignAddresses(unusedAddresses);
		}

		//validate header fields
		verifyOk = validateHeaderFields();

		if ((verifyOk) && (verifyOk == true) && (result == 1))
			result = 1;
		else
			result = 0;

		return (result == 1);
	}

	/*
	 * This method assigns an inputed bluetooth address to each of the inputed ports. 
	 */
	private void assignAddresses(ArrayList unusedAddresses)
	{
		// Row i gets the i-th address, so unusedAddresses must hold at least ports.size() entries.
		for (int i = 0; i < ports.size(); i++)
		{
			addressTable.setValueAt(unusedAddresses.get(i), i, VALUE_COLUMN);
		}
	}

	/*
	 * This method displays a window that lets the user choose a firmware file,
	 * assigns its path to the corresponding text field and reads its data.
	 */
	final void chooseFirmwareFile()
	{
		String filePath;

		filePath = ByteUtils.chooseFilePath(firmwarePath, (FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin files"), 0);

		if (filePath != null)
		{	
			firmwarePath = filePath;
			// For hex files, startAddress becomes recordAddressLimit plus the entry address. It
			// appears only in the log message about ignored bytes.
			int startAddress = ToolSettings.recordAddressLimit;
			int loadRecords = 0;

			view.getFileField().setText(filePath);

			TableHexWriter hexFile = null;

			// read the file's data as a byte array
			if (filePath.toLowerCase().endsWith("hex") || filePath.toLowerCase().endsWith("ihex"))
			{
				// endsWith("hex") also matches "ihex". Any other extension is read as raw binary,
				// filled with the OTP fill byte.
				hexFile = (TableHexWriter)HexFile.create(filePath, false, "OI");
					if (hexFile == null || hexFile.parse() == null)
					{
						LogBuffer.log(ToolType.PARALLEL_PROGRAMMER, Severity.Error, "Failed importing data from file " + filePath + ".");
						return;
					}
					imageData = hexFile.getBytes();
					dataLength = hexFile.getFilledCount();
					loadRecords = hexFile.loadRecords();
					startAddress= startAddress + hexFile.getEntryAddress();
			}					
			else
			{								
				imageData = FlashUtils.readFileBytes(filePath,false,"OI",true, null,ByteUtils.getFillByte(MemoryType.OTP));
				if (imageData == null)
					return;
				dataLength = imageData.length - FlashUtils.getPadding();
			}

			if (loadRecords > 0)
			{
				LogBuffer.log(ToolType.OI, Severity.Info, "Read " + dataLength + " bytes from file " + filePath + ". " + loadRecords + " bytes have been ignored because their record address was greater or equal to " + String.format("0x%5X", startAddress)+".");  
			}
			else
			{
				LogBuffer.log(ToolType.OI, Severity.Info, "Read " + dataLength + " bytes from file " + filePath + ".");  
			}					

			// An oversized image only gets a warning. imageData is kept and can still be burned.
			if (imageData.length > 32768)
			{
				LogBuffer.log(ToolType.OI, Severity.Warning, "Size of data of file " + filePath + " is larger than the maximum allowed to be written to OTP memory (" + 32768 + " bytes).");
			}
		}
	}

	/*
	 * Reset the main state of the main panel
	 */
	public void reset()
	{
		// Rebuilding both tables drops the assigned addresses and installs fresh verifiers.
		// threads and firmwarePath are left unchanged.
		refreshAddressTable();
		imageData = null;

		view.getFileField().setText("");
		view.getStartAddressField().setText("");
		view.getEndAddressField().setText("");
		buildHeaderTable();
	}

	/*
	 * Clears the "BD address" column of the table
	 */
	@SuppressWarnings("unused")
	private void clearAddressColumn()
	{
		if (addressTable == null)
			return;

		for (int row = 0; row < addressTable.getRowCount(); row++)
			addressTable.setValueAt("", row, VALUE_COLUMN);
	}

	//helper method
	private void closeQuietly(BufferedReader bufferedReader)
	{
		try
		{
			bufferedReader.close();
		}
		catch (IOException e)
		{
			//do nothing
		}
	}

	/*
	 * This method downloads the firmware to the board on the given port.
	 */
	final void downloadFirmware(String portId)
	{
		boolean downloadOk = false;
		int row = findRow(portId);

		ArrayList currentPortData = ports.get(portId);
		Object probe = currentPortData.get(0);
		String device = (String)currentPortData.get(1);
		String config = (String)currentPortData.get(2);

		AbstractMain.setChip(device);
		if (probe instanceof SerialConnection)
		{
			SerialConnection probeConnection = (SerialConnection)probe;
			String programmerDat = AbstractMain.getProgrammerPathFor(true, false, false, AbstractMain.getFamilyByName(device), device);

			setStatus(row,PHASE_COLUMN,"Downloading" );
			// The configuration key is turned into a baud rate. -1 is passed when the key has no
			// numeric setting.
			downloadOk = probeConnection.connectAsync(portId, programmerDat, parseConfigValue(config), true,"ParPro","OTP");
			
		}
		else if (probe instanceof TorriNor)
		{
			TorriNor jtagManager = (TorriNor)probe;
			if (jtagManager.isConnected())
			{
				setStatus(row,PHASE_COLUMN,"Downloading" );
				downloadOk = jtagManager.getCommunicator().download_firmware("ParPro",true,null,true);
			}
		}

		// A probe of any other type leaves downloadOk false, so it is logged as a failure.
		if (downloadOk)
		{
			FlashUtils.logMessage(Severity.Info, "Successfully downloaded firmware file to the board.", "OI", portId);
		}
		else
		{
			FlashUtils.logMessage(Severity.Error, "Failed downloading firmware file to the board.", "OI", portId);
		}
	}

	final void burnImage(String portId)
	{
		ArrayList currentPortData = ports.get(portId);
		Object probe = currentPortData.get(0);
		String config = (String)currentPortData.get(2);

		int row = findRow(portId);

		// startAddress only feeds the log message. The data is written at offset startPosition,
		// which is 0.
		int startAddress = AbstractMain.getFamilyResources().getIntResource("OTP_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
		// Nothing is burned and no status is set when no image is loaded or the image is empty.
		if (imageData != null && (imageData == null || imageData.length !=0 ))
		{
			//burn frame as such starting from the indicated address
			int startPosition=0;

			String message = "Started burning memory with " + dataLength + " bytes of data at address 0x" +
						String.format("%05X",(startAddress + startPosition)) + ".";
			FlashUtils.logMessage(Severity.Info, message, "OI", portId);
			
			boolean burned = false;
			if (probe instanceof SerialConnection)
			{
				SerialConnection probeConnection = (SerialConnection)probe;
				setStatus(row,PHASE_COLUMN,"Burning file" );
				
				// The whole imageData array is written.
				burned = probeConnection.connectAndWriteMemory(imageData, startPosition, imageData.length, 
						parseConfigValue(config), "OI", false, "OTP", false);
			}
			else
			{
				// Any probe that is not a SerialConnection is cast to TorriNor here.
				TorriNor jtagManager = (TorriNor)probe;
				if (jtagManager.isConnected())
				{
					setStatus(row,PHASE_COLUMN,"Burning file" );
					
					burned = jtagManager.getCommunicator().jtag_burn(imageData, startPosition, MemoryType.OTP, "OI", false,false);
				}
			}

			// The phase shows Finished after both success and failure. RESULT_COLUMN carries the
			// outcome.
			setStatus(row,PHASE_COLUMN,"Finished" );
			if (burned)
			{
				FlashUtils.logMessage(Severity.Info, "Image file burning completed successfully.", "OI", portId);
				setStatus(row,RESULT_COLUMN,"OK" );
			}
			else
			{
				FlashUtils.logMessage(Severity.Error, "Image file burning failed.", "OI", portId);
				setStatus(row,RESULT_COLUMN,"Failed" );
			}
		}		
	}

	/*
	 * This method burns the header fields and the assigned bluetooth address
	 * of the board on the given port.
	 */
	final boolean burnHeaderFields(String portId)
	{
		/* burn header fields if table is not empty */
		String cellText="";

		int startAddress = AbstractMain.getFamilyResources().getIntResource("OTP_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());

		ArrayList currentPortData = ports.get(portId);
		Object probe = currentPortData.get(0);
		int baudrate = parseConfigValue((String)currentPortData.get(2));
		int row = findRow(portId);

		ArrayList addresses = new ArrayList();
		ArrayList frames = new ArrayList();

		for (int i = 0; i < headerFieldTable.getRowCount(); i++)
		{
			//we will get the values from the second column of the table
			//(this is "value")
			Object cellValue = headerFieldTable.getValueAt(i, 1);
			// Null or whitespace-only cells are skipped, so no frame is written for an empty
			// field.
			if ((cellValue == null) || ((cellValue != null) && (((String)cellValue).matches("\\s*"))))
				continue;

			cellText = (String) cellValue;
			cellText = cellText.replaceAll("[\n\r]", "");

			// Header row i goes to registerAddresses[i], so the header table must not have more
			// rows than this array has entries.
			HexNumber address = registerAddresses[i];

			//use the option map value of the field if there is one
			String hexValue = cellText;
			// When the typed text is an option label for this register, its mapped hex value is
			// burned instead of the text.
			if (headerDefinitions.lookupOptionLabel(address, cellText) != null)
				hexValue = headerDefinitions.lookupOptionLabel(address, cellText);

			byte [] frame = FlashUtils.hexStringToBytes(hexValue);
			// Only fields not typed STRING in the header definitions are reordered in 4-byte
			// chunks. String fields keep their byte order.
			if (!isStringField(address))
				frame = FlashUtils.reverseBytesInChunks(frame, 4);

			frames.add(frame);
			// Offsets are relative to OTP_START_ADDRESS. The frames and addresses lists stay
			// index-aligned, one offset per frame.
			addresses.add(Integer.valueOf((int) address.getValue() - startAddress));
		}

		// The BD address always goes to the last register address, after all header frames.
		HexNumber address = registerAddresses[registerAddresses.length-1];
		// BD address, padded to a multiple of four bytes
		String bdAddress =  (String)addressTable.getValueAt(row, VALUE_COLUMN);
		if (bdAddress != null && bdAddress.length() > 0 && !bdAddress.matches("\\s*"))
		{
			int bOffset = (int) address.getValue() - startAddress;
			byte [] bAddress = FlashUtils.hexStringToBytes(bdAddress.replaceAll(":",""));

			ArrayList paddedAddress = new ArrayList();
			for (int i = 0; i < bAddress.length; i++)
				paddedAddress.add(Byte.valueOf(bAddress[i]));
			boolean dirty = false;

			// Pads the address to a multiple of four bytes with zeros. A six-byte address such as
			// 78:56:34:12:C0:01 becomes eight bytes ending in 00 00.
			while (paddedAddress.size() % 4 != 0)
			{
				paddedAddress.add(Byte.valueOf((byte)0x0));
				dirty = true;
			}

			if (dirty)
			{
				bAddress = new byte[paddedAddress.size()];
				for (int i = 0; i < paddedAddress.size(); i++)
					bAddress[i] = ((Byte)paddedAddress.get(i)).byteValue();
			}

			frames.add(bAddress);
			addresses.add(Integer.valueOf(bOffset));
		}

		boolean burnt=false;

		if (probe instanceof SerialConnection)
		{
			SerialConnection probeConnection = (SerialConnection)probe;

			setStatus(row,PHASE_COLUMN, "Burning header fields");
			// The address is marked used whenever isAllSent reports that every frame went out,
			// whatever writeFrames returned.
			burnt = probeConnection.writeFrames(frames, addresses, baudrate, "ParPro", "OTP", false);

			//mark the address as used in the file
			if (probeConnection.isAllSent() == true)
				markAddressUsed((String)addressTable.getValueAt(row, VALUE_COLUMN),portId);

		}
		else
		{
			// A disconnected manager writes nothing, and burnt stays false.
			TorriNor jtagManager = (TorriNor)probe;
			if (jtagManager.isConnected())
			{
				setStatus(row,PHASE_COLUMN, "Burning header fields");
				// Frames are burned one at a time, and the loop stops at the first failure. The
				// address is marked used only after the last frame burns. With no frames, burnt
				// stays false.
				for (int i = 0; i < addresses.size(); i++)
				{
					// test if this is the last frame to be written
					byte [] frame = (byte []) frames.get(i);
					int frameAddress = ((Integer)addresses.get(i)).intValue();

					boolean lastFrame = false;
					// lastFrame is true only for the final frame.
					if ( i == addresses.size()-1)
						lastFrame = true;
					
					burnt = jtagManager.getCommunicator().jtag_burn(frame, frameAddress, MemoryType.OTP, "ParPro", lastFrame,false);
					if (!burnt)
						break;
					// mark it as used
					else if ( i == addresses.size()-1 && burnt )
						markAddressUsed((String)addressTable.getValueAt(row, VALUE_COLUMN),portId);
				}
			}
		}

		setStatus(row,PHASE_COLUMN, "Finished");
		
		if (burnt)
		{
			FlashUtils.logMessage(Severity.Info, "Header fields burning completed successfully.", "OH", portId);
			setStatus(row,RESULT_COLUMN, "OK");
		}
		else
		{
			FlashUtils.logMessage(Severity.Error, "Header fields burning failed.", "OH", portId);
			setStatus(row,RESULT_COLUMN, "Failed");
		}
		return burnt;
	}

	/**
	 * Returns true only when a definitions row with the same numeric address has FieldType.STRING.
	 * getRowInfos is indexed like the table rows.
	 */
	public boolean isStringField(HexNumber address)
	{
		boolean ret = false;
		for (int i=0; i < headerDefinitions.getRowCount();i++)
		{
			HexNumber currentAddress	= (HexNumber) headerDefinitions.getValueAt(i, 0);
			
			// compare
			if (currentAddress.compareValue(address) == 0 && ((FieldType)headerDefinitions.getRowInfos().get(i)).equals(FieldType.STRING))
				return true;
		}
		return ret;
	}

	/**
	 * Looks up the key in the current chip family's settings. A missing key gives null, which
	 * Integer.parseInt rejects, so -1 comes back.
	 */
	public int parseConfigValue(String config)
	{
		String baudString = (String) ((LinkedHashMap)AbstractMain.getFamilyResources().getUartPorts().get(AbstractMain.getChipFamily())).get(config);
		int baud = -1;
		try
		{
			baud = Integer.parseInt(baudString);
		}
		catch (NumberFormatException e)
		{		
		}
		return baud;
	}

	private void setStatus(int row, int column, String value)
	{
		addressTable.setValueAt(value,row,column);
	}

	/**
	 * Starts one ProgrammerWorker per port and collects each in threads. The start button is
	 * disabled here and not re-enabled by this method.
	 */
	final void startWorkers()
	{
		ProgrammerWorker worker;

		//disable the start button
		view.getStartButton().setEnabled(false);

		//get the port ids
		Object[] usedPortIDs = ports.keySet().toArray();

		for (int i = 0; i < usedPortIDs.length; i++)
		{
			//for each port, create a worker thread and add it to the threads ArrayList
			worker = new ProgrammerWorker(this,(String)usedPortIDs[i]);
			threads.add(worker);
			
			worker.start();
			
			//wait half a second before starting the next worker
			try 
			{
				// The calling thread sleeps after each start, so 4 ports block it for about 2 s.
				// An interruption is ignored, and the next worker starts at once.
				Thread.sleep(500);
			} 
			catch (InterruptedException e) 
			{
				//do nothing
			}
		}				
	}

	public BurnConfigPanel getView() 
	{
		return view;
	}

	public HashMap<String, ArrayList<Object>> getPorts()
	{
		return ports;
	}

	public String getSelectedPort() 
	{
		return selectedPort;
	}

	public void setSelectedPort(String selectedPort) 
	{
		this.selectedPort = selectedPort;
	}

	@Override
	public void setContent(ProjectXml proj) {		
	}

	@Override
	protected void refresh() {		
	}

	@Override
	protected void updateState(boolean setRunning, boolean setPaused, boolean setConnected) {		
	}

	/*
	 * sets the firmware path
	 */
	public void setFirmwarePath(String firmwarePath) 
	{
		this.firmwarePath = firmwarePath;
	}

	public ArrayList getThreads() 
	{
		return threads;
	}

	public String getFirmwarePath() 
	{
		return firmwarePath;
	}
}
