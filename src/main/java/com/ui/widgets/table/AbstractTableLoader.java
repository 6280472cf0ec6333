/*
 * Builds a read-only or editable register table from a memory image and turns an edited table back
 * into bytes. The static create method picks a subclass from the content type. fillTable checks
 * the image size, then either lays the bytes into rows itself or asks the subclass for a table.
 * Building the table runs in this order: prepareTable resets the inherited row lists, has the
 * subclass fill them through populateData, and builds the tree model; fillRows then walks the
 * nodes with a shared byte pointer.
 */
package com.ui.widgets.table;

import com.Framework.ByteUtils;
import com.Framework.FieldType;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.ImageType;
import com.ai.config.table.ConfigTableHandler;
import com.ai.grid.register.PropertyNode;
import com.ai.grid.register.PropertyTreeModel;
import com.ai.grid.register.RegisterPopupTable;
import com.m.config.CsSpecParser;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.selratix.TableContentProvider;
import com.torradex.OtpLayoutPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JTable;

public abstract class AbstractTableLoader extends ConfigTableHandler {
	/**
	 * OTP content gets a DefaultTableLoader and FCODE content a ReadTableLoader; any other type
	 * returns null, so callers must check the result.
	 */
	public static AbstractTableLoader create(TableContentProvider content, boolean writeToFile, String token) {
		switch (content.getType()) {
		case OTP:
			return new DefaultTableLoader(content, writeToFile, token);
		case FCODE:
			return new ReadTableLoader(content, writeToFile, token);
		default:
			return null;
		}
	}

	private final CsSpecParser specParser;
		
	private String title;
	
	/**
	 * Constructor
	 */
	protected AbstractTableLoader(TableContentProvider content, boolean writeToFile, String token) {
		super(content, writeToFile, token);
		// The parser is keyed by the content type's string form and is later used in fillRows to
		// turn script bytes into rows.
		specParser = new CsSpecParser(content.getType().toString());
	}
	
	/*****************************************************************************************
	* 
	* Description: Fill the table with the memory or register contents
	* 
	* Returns: the filled table, NULL if the data size differs from the header size
	* 
	****************************************************************************************/
	@Override
	public final JTable fillTable(final byte[] memoryContent, boolean isEnabled, boolean readFromFile, String tableToken) {
		// A size mismatch logs an error and returns null without touching the stored table.
		if (memoryContent.length == getExpectedSize()) {
			RegisterPopupTable jTable = null;

			if(!writeMode) {
				jTable = loadTableFromBytes(memoryContent, readFromFile, tableToken);				
			}
			else {
				// In write mode the subclass builds the table first; a null result falls back to
				// the superclass table.
				jTable = createTable(memoryContent, readFromFile);
				if(jTable == null) {
					jTable = (RegisterPopupTable) super.fillTable(memoryContent, isEnabled, readFromFile, tableToken);
				}
			}

			// The chosen table is kept in the inherited field so later calls work on the table
			// last shown.
			table = jTable;

			return table;
		}
		else {
			LogBuffer.log(data.getType(), Severity.Error, "Data size read from memory differs from header size. Table not updated.");
			return null;
		}
	}
	
	protected abstract RegisterPopupTable createTable(final byte[] memoryContent, boolean readFromFile);
	
	/**
	 * Builds the model, attaches a table, fills values from the bytes, then locks the model.
	 */
	private RegisterPopupTable loadTableFromBytes(final byte[] memoryContent, boolean readFromFile, String tableToken) {
		/**** Parse the configuration table ****/
		PropertyTreeModel treeModel = prepareTable(tableToken);

		/**** Populate the configuration table ****/
		RegisterPopupTable newTable = new RegisterPopupTable(treeModel, this);
		// The view must be set before fillRows, because script expansion in fillRows works on this
		// table.
		treeModel.setView(newTable);
		
		newTable = fillRows(memoryContent, newTable, tableToken);
		
		// Read-only is what ComponentFactory.showPopupMenu checks, so cell buttons other than
		// "Show BitField info" are no longer shown.
		treeModel.setReadOnly(true);
		
		// Requires the model to have at least five columns; getColumn fails for a missing index.
		newTable.getColumnModel().getColumn(0).setPreferredWidth(180);
		newTable.getColumnModel().getColumn(1).setPreferredWidth(180);
		newTable.getColumnModel().getColumn(2).setPreferredWidth(180);
		newTable.getColumnModel().getColumn(3).setPreferredWidth(180);
		newTable.getColumnModel().getColumn(4).setPreferredWidth(180);
		
		return newTable;
	}
	
	private PropertyTreeModel prepareTable(String tableToken) {
		// Fresh lists are needed before populateData so rows from an earlier load do not carry
		// over.
		nodes = new ArrayList<Object[]>();
		values = new ArrayList<Integer>();
		
		types = new ArrayList<String>();
		addresses = new ArrayList<String>();
		lengths = new ArrayList<String>();
		flags = new ArrayList<String>();
		
		PropertyTreeModel treeModel;
		populateData(tableToken);
		
		// Each distinct value becomes a key mapped to 1; duplicate values collapse into one entry.
		final HashMap<Integer, Integer> popupFlags = new HashMap<Integer, Integer>();
		for(int i = 0; i < values.size(); i++) {
			popupFlags.put((Integer) values.get(i), 1);
		}
		
		// Replace every hex value of the first column by a fresh copy holding its int value
		for (int i = 0; i < nodes.size(); i++) {
			Object[] line = (Object[]) nodes.get(i);
			
			if(line[0] instanceof HexNumber) {

				HexNumber hexValue = ((HexNumber) ((Object[]) nodes.get(i))[0]);
				int value = (int)hexValue.getValue();
				HexNumber hexNumber = new HexNumber(value);
				((Object[]) nodes.get(i))[0] = hexNumber;
			}
		}

		// The model is built from all the parallel lists, so they must hold matching entries.
		treeModel = RegisterPopupTable.buildModelWithGroups(nodes, labels, popupFlags, types, addresses, lengths, flags);
		return treeModel;
	}
	
	/**
	 * Fills the value column of the nodes from the memory content and expands
	 * the rows of the nodes whose category contains the table token
	 */
	private RegisterPopupTable fillRows(final byte[] memoryContent, RegisterPopupTable newTable, String tableToken)
	{
		/**** Populate the configuration table ****/

		ArrayList<PropertyNode> allNodes = newTable.getPropertyTreeModel().collectNodes(new ArrayList<PropertyNode>(), 
		        (PropertyNode) newTable.getPropertyTreeModel().getRoot());
		// dataPtr is the read position in memoryContent and only moves forward as nodes take their
		// bytes.
		int dataPtr = 0;
		int otpRangeIdx = 0;
		int alignmentLen = 0;
		boolean saveICE = false;
		
		for (int i = 0; i < allNodes.size(); i++) {
			PropertyNode node = allNodes.get(i);
			// Only nodes whose first value is a HexNumber take bytes; other nodes are passed over.
			if (node.getFirstValue() instanceof HexNumber) {

				// The node name holds its byte length; a non-numeric name throws
				// NumberFormatException.
				int length = Integer.parseInt(node.getName());

				String rowCategory = node.getCategory();
				// The category match ignores case. A matching node takes the whole rest of the
				// image as script data.
				if (rowCategory.toLowerCase().contains(tableToken.toLowerCase())) {
					saveICE = false;
						int buffLen = memoryContent.length - dataPtr;
						
						// Copies the part of the content from dataPtr to the end.
						byte[] buff = Arrays.copyOfRange(memoryContent,
								dataPtr, memoryContent.length);
						// The bytes are reversed in chunks of getOtpLength before being turned
						// into hex for the parser.
						String hexValue = ByteUtils.bytesToHex(FlashUtils.reverseBytesInChunks(buff, getOtpLength()));
						Object[][] buildRows = specParser.buildRows(hexValue, true);
						if (buildRows != null) {
							PropertyNode newScriptNode = OtpLayoutPanel.expandScriptNodes(buildRows, node, newTable);
							// Each parsed row accounts for 4 bytes. For example, 3 rows from 20
							// remaining bytes use 12 bytes and leave 8 for fillRemainingData.
							otpRangeIdx = buildRows.length * 4;
							alignmentLen = (buffLen - otpRangeIdx);
							if (alignmentLen > 0) {
								// buff runs to the end of the content, so this equals alignmentLen
								// and the copy ends at memoryContent.length.
								int remainingBytes = buff.length - otpRangeIdx;

								byte[] remainingBuff = Arrays.copyOfRange(
										memoryContent, dataPtr + otpRangeIdx,
										dataPtr + otpRangeIdx + remainingBytes);
								if (node.getType().equals(FieldType.INTEGER) || node.getType().equals(FieldType.STRING_REV)) {
									remainingBuff = FlashUtils.reverseBytesInChunks(
											remainingBuff, 4);
								}

								Object[][] buildRows2 = Arrays.copyOfRange(
										buildRows, 0, buildRows.length + 1);
								OtpLayoutPanel.fillRemainingData(
										remainingBuff, newScriptNode, newTable);
							}
							// rows * 4 plus the remainder is always the remaining content length;
							// 40 + 24 = 64.
							dataPtr += otpRangeIdx + alignmentLen;
							
						}
				
				}

				if (!(rowCategory.contains(ImageType.CONFIGURATION_SCRIPT.getDescription()) && saveICE)) {
					// After a script expansion dataPtr equals the content length, so later nodes
					// with a positive length get no value. A node that does not fit is skipped
					// without moving dataPtr, so a shorter later node can still read.
					if (length <= memoryContent.length - dataPtr) {
						String hexValue = "";
						byte[] buff = Arrays.copyOfRange(memoryContent, dataPtr,
								dataPtr + length);
						dataPtr += length;

						if (node.getType().equals(FieldType.INTEGER) || node.getType().equals(FieldType.STRING_REV)) {
							buff = FlashUtils.reverseBytesInChunks(buff, 4);
						}
						
						hexValue = FlashUtils.toHexString(buff);

						// The hex text goes into column 4, the value column.
						node.setValueAt(hexValue,
								4);
					}
				}

				
				
			}
		}
		
        // The filled model is wrapped in a new table and the view is repointed to it; the table
        // passed in is not returned.
        PropertyTreeModel treeModel = newTable.getPropertyTreeModel();
        newTable = new RegisterPopupTable(treeModel, this);
        treeModel.setView(newTable);
        
        return newTable;
	}
	
	protected abstract void populateData(String tableToken);
	/*****************************************************************************************
	* 
	* Description: extractBytes
	* 
	* Returns: the extracted bytes if sucessful, NULL otherwise
	* 
	****************************************************************************************/
	@Override
	public final byte[] extractBytes(final JTable jTable) {

		// With no table there is nothing to read, so null is returned.
		if(jTable == null)
			return null;
		byte memoryBytes[] = null;
		try {
			memoryBytes = super.extractBytes(jTable);
		}
		catch (Exception ex) {
			// Fall back to the bytes of the last column
			memoryBytes = collectBytes(jTable, jTable.getColumnCount() - 1, false);
		}
		// This is the superclass result or, after a failure there, the last column's bytes without
		// padding.
		return memoryBytes;
	}
	
	/*****************************************************************************************
	 * 
	 * Method: collectBytes
	 * 
	 * Description: Extract all the bytes from each row in the column specified
	 * 
	 * Returns: the bytes, NULL if there are none
	 * 
	 ****************************************************************************************/
	private byte[] collectBytes(final JTable jTable, int columnIdx, boolean fillEmpty) {
		
		if(jTable == null)
			return null;
		
		ArrayList<byte[]> byteList = new ArrayList<byte[]>();
		int cellValuesCount = 0;
		String cellHex;
		byte r_bData[] = null;

		// Rows are read in order, and the byte arrays are joined in that same order.
		for (int row = 0; row < jTable.getRowCount(); row++)
		{
			cellHex = (String) jTable.getValueAt(row, columnIdx);
			// Null cells are skipped and add no bytes.
			if(cellHex != null)
			{
				byte buff[];
				if(fillEmpty) {
					// With fillEmpty, each cell is padded to width 8 using the settings' fill byte
					// as two hex digits, and spaces are removed before conversion.
					String padField = FlashUtils.padField(cellHex, 8, row, data.getType().toString(), String.format("%02X", ByteUtils.getFillByte(data.getSettings())));
					buff = FlashUtils.hexStringToBytes(padField.replaceAll(" ", ""));
				}
				else
					buff = FlashUtils.hexStringToBytes(cellHex);
				cellValuesCount += buff.length;
				byteList.add(buff);
			}
		}
		// No bytes at all gives null rather than an empty array. For example, cells giving 2 and 1
		// bytes yield one 3-byte array.
		if (cellValuesCount > 0)
		{
			// Build the new byte array
			r_bData = new byte[cellValuesCount];
			cellValuesCount = 0;
			for(byte[] buff : byteList) {
				for(int idx = 0; idx < buff.length; idx++) {
					r_bData[cellValuesCount++] = buff[idx];
				}
			}
		}
		return r_bData;
	}

	public final String getTitle() {
		// Returns null until setTitle has been called.
		return title;
	}
	
	public final void setTitle(String title) {
		// A null title throws NullPointerException here.
		this.title = new String(title);
	}	
}
