/*
 * Reads a configuration script into parallel row lists, totals the byte size of each named header,
 * and shows the chosen script as a register table that can be filled from a memory image and read
 * back into bytes. The constructor calls buildTable, which parses the rows and then calls
 * collectNodes to record each header name and its summed field lengths in the inherited nodeNames
 * and nodeSizes. createTable builds the RegisterPopupTable and keeps it in table. fillTable needs
 * that table and an image whose length equals getExpectedSize, and writes decoded values into the
 * last column. extractBytes turns the last column's hex strings back into one byte array in row
 * order.
 */
package com.ai.config.table;

import com.Framework.DeviceUtils;
import com.Framework.FieldType;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.MemoryType;
import com.Framework.ToolSettings;
import com.selratix.TableContentProvider;
import com.ai.grid.register.PropertyNode;
import com.ai.grid.register.PropertyTreeModel;
import com.ai.grid.register.RegisterPopupTable;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.pridarix.OtpTableIo;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

public class ConfigTableHandler extends TableHandler{
	
	/**
	 * Parallel lists filled together by OtpTableIo.parseConfigFile and later passed together to
	 * RegisterPopupTable.buildModel; nodes holds the Object[] rows that collectNodes scans.
	 */
	protected ArrayList nodes = new ArrayList<>();
	protected ArrayList values = new ArrayList<>();
    protected ArrayList types = new ArrayList<>();
    protected ArrayList addresses = new ArrayList<>();
    protected ArrayList lengths = new ArrayList<>();
    protected ArrayList flags = new ArrayList<>();
    protected String[] labels = ToolSettings.memoryColumnNames;

	public ConfigTableHandler(TableContentProvider data, boolean writeMode, String scriptName) {
		super(data, writeMode, scriptName);
		// Called here rather than from the superclass constructor because this class's list fields
		// are only initialised after super returns. Once construction ends, nodeNames and
		// nodeSizes are already filled for getExpectedSize.
		buildTable(writeMode);
	}

    
    @Override
    protected final JTable buildTable(boolean writeMode) {
        OtpTableIo.parseConfigFile(this.nodes, this.values, this.types, this.addresses, this.lengths, this.flags, "OH", false,-1, "Configuration Script");
        // Returns null because the JTable is made later by createTable; this step only fills the
        // lists and the per-name sizes.
        collectNodes(nodes);
        return null;
    }

    @Override
    protected final void collectNodes(ArrayList rows) {
        for (int i = 0; i < rows.size(); i++) {
        	Object[] curNode = (Object[]) rows.get(i);

        	// Only rows whose first cell is a String can start a named group; rows starting with a
        	// HexNumber are its fields.
        	if (curNode[0] instanceof String) {
        		
	            String nodeName = (String) curNode[0];
	            String nodeExists = (String) curNode[1];
	            String nodeHasVL = (String) curNode[2];
	            String nodeHasExpl = (String) curNode[3];
	            String nodeHasOptions = (String) curNode[4];
	
	            // A header row has a non-empty name and empty strings in cells 1 to 4, so each row
	            // must hold at least five cells. When the first cell is a String, cells 1 to 4
	            // must also be Strings.
	            if (nodeName.length() > 0 && nodeExists.equals("") && nodeHasVL.equals("") && nodeHasExpl.equals("") && nodeHasOptions.equals("")) {
	            	
	            	String formattedName = nodeName;
	            	boolean contains = false;
	            	
	            	// Names are compared ignoring case, and the spelling seen first is the one
	            	// kept.
	            	for (String name : (ArrayList<String>) nodeNames) {
	            		if (name.equalsIgnoreCase(formattedName)) {
	            			contains = true;
	            		}
	            	}
	            	
	            	if (!contains) {
	            		nodeNames.add(new String(formattedName));
	            	}
	            	
	            	int nodeSize = 0;
	            	
	            	// Adds up the decimal length in cell 1 of each HexNumber row that follows the
	            	// header, stopping at the first other row. For example, fields of length "4"
	            	// and "2" followed by another header give 6. A non-decimal length throws
	            	// NumberFormatException.
	            	for (int j = (i + 1); j < rows.size(); j++) {
	            		Object[] lastEntry = (Object[]) rows.get(j);
	            		
	            		if (!(lastEntry[0] instanceof HexNumber)) {
	            			break;
	            		}
	            		
	            		String length = (String) lastEntry[1];
	            		nodeSize += Integer.parseInt(length);
	            	}
	            	
	            	// A new name appends its size at the same index as the name, keeping the two
	            	// lists parallel. A repeated name adds to the existing entry: "A" with 6 and
	            	// later "a" with 8 give 14 under "A".
	            	if (!contains) {
	            		nodeSizes.add(nodeSize);
	            	} else {
	            		for (int k = 0; k < nodeNames.size(); k++) {
	            			if (((String) nodeNames.get(k)).equalsIgnoreCase(formattedName)) {
	            				nodeSizes.set(k, (Integer) nodeSizes.get(k) + nodeSize);
	            				break;
	            			}
	            		}
	            	}
	            }
        	}
        }
    }
    
    /**
     * Creates the table rows, adds the rows to the nodes list, and
     * creates a PropertyTreeModel
     */
    @Override
    public final JTable createTable() {
    	// The model is built from all parsed rows, using the OTP alignment from the base class.
    	PropertyTreeModel model = RegisterPopupTable.buildModel(nodes, labels, values, types, addresses, lengths, flags, getOtpLength());
    	
    	ArrayList tmpNodes = new ArrayList();
        tmpNodes = model.collectNodes(tmpNodes, (PropertyNode) model.getRoot());
        
        for (int i = 0; i < tmpNodes.size(); i++) {
        	PropertyNode curPropertyNode = (PropertyNode) tmpNodes.get(i);
            // Drops String-valued nodes with an empty category whose value is not scriptName, so
            // only the selected script's group stays. When scriptName is null, equalsIgnoreCase
            // returns false and every such node is removed.
            if ((curPropertyNode.getFirstValue() instanceof String) && (curPropertyNode.getCategory().length() == 0) && (!((String) curPropertyNode.getFirstValue()).equalsIgnoreCase(scriptName))) {
                model.removeNodeFromParent(curPropertyNode);
            }
        }
        
        RegisterPopupTable popupTable = new RegisterPopupTable(model, this);
            
        model.setView(popupTable);
        
        if(!writeMode){
        	model.setReadOnly(true);
        }
        
        // Sets preferred widths for the first five columns, so the model must have at least five.
        popupTable.getColumnModel().getColumn(0).setPreferredWidth(120);
        popupTable.getColumnModel().getColumn(1).setPreferredWidth(80);
        popupTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        popupTable.getColumnModel().getColumn(3).setPreferredWidth(100);
        popupTable.getColumnModel().getColumn(4).setPreferredWidth(100);
        
        // Kept so that fillTable and callers can reach the table after it is built.
        table = popupTable;    
        
        return popupTable;
        
    }
    
    @Override
    public final int getExpectedSize() {
    	int toRet = 0;
    
        // A null scriptName gives the sum of all sizes, e.g. 14 + 6 = 20. Otherwise the result is
        // the size of the name equal to scriptName (ignoring case), or 0 when none
        // matches.
        if (scriptName == null) {   	
        	for (Integer size : (ArrayList<Integer>)nodeSizes) {
        		toRet += size;
        	}
        	
        	return toRet;
        }
        
        for (int i = 0; i < nodeNames.size(); i++) {
        	String curName = (String) nodeNames.get(i);
        	
        	if (curName.equalsIgnoreCase(scriptName)) {
        		toRet = (Integer) nodeSizes.get(i);
        		break;
        	}
        }
        
        return toRet;
    }

	@Override
	public JTable fillTable(byte[] eepromData, boolean identification, boolean isIndirectWriting, String logMessage) {
        // The size check comes first. On a mismatch an error is logged and null is returned
        // without touching the table.
        if ((eepromData.length != this.getExpectedSize() )) {
            LogBuffer.log(data.getType(), Severity.Error,  "Data size read from memory differs from header size. Table not updated." );
            return null;
        }
        // Returns null if createTable has not run yet.
        if(this.table == null){
        	return null;
        }
        RegisterPopupTable eepromTable = (RegisterPopupTable)this.table;
        // The model is made writable so the setValueAt calls below take effect. If the handler is
        // not in write mode, it is made read-only again at the end.
        eepromTable.getPropertyTreeModel().setReadOnly(false);

        // readByteCounter walks eepromData in row order, and each matched row consumes as many
        // bytes as its length cell, so row order must match the image layout. Rows without a
        // matching leaf are skipped and use no bytes.
        int readByteCounter = 0;
        int rowCount = eepromTable.getModel().getRowCount();
        int columnCount = eepromTable.getColumnCount();
        for (int i = 0; i < rowCount; i++) {
            PropertyNode node = (PropertyNode) eepromTable.findLeafByValue(eepromTable.getPropertyTreeModel().getRoot(), eepromTable.getValueAt(i, 0));
            if (node != null) {
                FieldType genericType = node.getType();
                
                int fieldAdr = (int) ((HexNumber) eepromTable.getValueAt(i, 0)).getValue();
                byte[] fieldDataArr = new byte[Integer.parseInt((String) eepromTable.getValueAt(i, 1))];
                String fieldDataStr = new String();
                for (int j = 0; j < fieldDataArr.length; j++) {
                    fieldDataArr[j] = eepromData[readByteCounter++];
                }

                // Allows at most one inverted-value warning per field, even when several chunks
                // fail.
                boolean bssAlert = true;
                // With indirect writing, INTEGER, STRING_REV and FLAG_REV bytes are reversed in
                // chunks of the OTP alignment before being formatted.
                if(isIndirectWriting){
	                if(genericType.equals(FieldType.INTEGER)
	                    || genericType.equals(FieldType.STRING_REV)
					    || genericType.equals(FieldType.FLAG_REV)){
	                    fieldDataArr = FlashUtils.reverseBytesInChunks(fieldDataArr, this.getOtpLength());
	                }
                }
                int bssadr = fieldAdr;
                // A PROTECTED field is read in 8-byte chunks. In each chunk the second 4 bytes
                // must be the bitwise complement of the first 4, and only the second half goes
                // into fieldDataStr. For example, 12 34 56 78 followed by ED CB A9 87 passes and
                // shows "EDCBA987". The length must be a multiple of 8; otherwise readIndex runs
                // past the array and throws.
                if (genericType.equals(FieldType.PROTECTED)) {
                    int length = 8;
                    int readIndex = 0;

                    for (int a = 0; a < fieldDataArr.length; a += length) {
                        byte[] firstHalf = new byte[length / 2];
                        byte[] secondHalf = new byte[length / 2];
                        String firstHalfStr1 = "";
                        String secondHalfStr2 = "";

                        for (int b = 0; b < length / 2; b++) {
                            firstHalf[b] = fieldDataArr[readIndex++];
                            firstHalfStr1 += String.format("%02X", firstHalf[b]);
                        }
                        for (int b = 0; b < length / 2; b++) {
                            secondHalf[b] = fieldDataArr[readIndex++];
                            secondHalfStr2 += String.format("%02X", secondHalf[b]);
                            fieldDataStr += String.format("%02X", secondHalf[b]);
                        }
                        // chunks whose halves are both zero are not validated
                        if (!firstHalfStr1.equals("00000000") || !secondHalfStr2.equals("00000000")) {
                            boolean diff = false;
                            for (int b = 0; b < length / 2; b++) {
                                // Both sides are promoted to int with sign extension, so ~0x12
                                // (-19) equals the byte 0xED (-19), and matching pairs compare
                                // equal.
                                if (~firstHalf[b] != secondHalf[b]) {
                                    diff = true;
                                    break;
                                }
                            }

                            if (diff && bssAlert){
                                LogBuffer.log(data.getType(), Severity.Warning,"Inverted value validation failed for field \"" + (String) eepromTable.getValueAt(i, 2) + "\" (start address: 0x" + String.format("%02X", bssadr) + ")");
                                bssAlert = false;
                            }
                        }
                        // Moves the reported address to the next chunk: a 16-byte field at 0x40
                        // reports chunks at 0x40 and 0x48.
                        bssadr += length;
                    }
                }else{
                	// Other types list every byte as two uppercase hex digits, for example {0x0A,
                	// 0xFF} gives "0AFF".
                	for (int j = 0; j < fieldDataArr.length; j++) {
	                    fieldDataStr += String.format("%02X", fieldDataArr[j]);
	                }
                }
                
                // Flag fields show the label of the option whose hex string equals fieldDataStr,
                // and the renderer and editor components are enabled or disabled to match.
                if (genericType.equals(FieldType.FLAG) || genericType.equals(FieldType.FLAG_REV)) {
                    boolean changed = false;
                    for (int j = 0; j < node.getOptions().length; j++) {
                        if (node.getOptions()[j].equals(fieldDataStr)) {
                            String selectedText = node.getFlagValues()[j];
                            
                            int column = columnCount - 1;
                            
                            eepromTable.setValueAt(selectedText, i, column);
                            
                            if(isIndirectWriting){
	                            // Under indirect writing the cell is enabled only when every hex
	                            // digit is '0': "0000" enables it, "0100" disables it.
	                            boolean enabled = fieldDataStr.equals("0".repeat(fieldDataStr.length()));
	                            eepromTable.getCellRenderer(i, column).getTableCellRendererComponent(eepromTable, selectedText, false, false, i, eepromTable.getColumnCount() - 1).setEnabled(enabled);
	                            eepromTable.getCellEditor(i, column).getTableCellEditorComponent(eepromTable, selectedText, false, i, eepromTable.getColumnCount() - 1).setEnabled(enabled);
                            }else{
                            	eepromTable.getCellRenderer(i, column).getTableCellRendererComponent(eepromTable, selectedText, false, false, i, eepromTable.getColumnCount() - 1).setEnabled(true);
	                            eepromTable.getCellEditor(i, column).getTableCellEditorComponent(eepromTable, selectedText, false, i, eepromTable.getColumnCount() - 1).setEnabled(true);

                            }
                            changed = true;
                            break;
                        }
                    }
                    // When no option matches, the first label is shown and a warning is logged, so
                    // each flag node needs at least one option.
                    if (!changed) {
                        int column = columnCount - 1;
                        
                        eepromTable.setValueAt(node.getFlagValues()[0], i, columnCount - 1);
                        
                        eepromTable.getCellRenderer(i, column).getTableCellRendererComponent(eepromTable, node.getFlagValues()[0], false, false, i, eepromTable.getColumnCount() - 1).setEnabled(true);
                        eepromTable.getCellEditor(i, column).getTableCellEditorComponent(eepromTable, node.getFlagValues()[0], false, i, eepromTable.getColumnCount() - 1).setEnabled(true);

                        LogBuffer.log(data.getType(), Severity.Warning,"Invalid value for address " + eepromTable.getModel().getValueAt(i, 0) + ": " + fieldDataStr + " Replace with:" + node.getOptions()[0] + " (" + node.getFlagValues()[0] + ")");
                    }
                } else {
                    // Non-flag fields write the raw hex string to the last column of both the
                    // model and the table.
                    eepromTable.getModel().setValueAt(fieldDataStr, i, columnCount - 1);
                    eepromTable.setValueAt(fieldDataStr, i, columnCount - 1);
                }
                
                // BD_ADDRESS values are cut to 12 hex digits (six bytes) and also pushed into the
                // editor, whose component must be a JTextComponent.
                if (genericType.equals(FieldType.BD_ADDRESS)) {
                    if (fieldDataStr.length() > 12) {
                        fieldDataStr = fieldDataStr.substring(0, 12);
                    }
                    eepromTable.getModel().setValueAt(fieldDataStr, i, columnCount - 1);
                    eepromTable.setValueAt(fieldDataStr, i, columnCount - 1);
                    ((JTextComponent) eepromTable.getCellEditor(i, columnCount - 1).getTableCellEditorComponent(eepromTable, eepromTable.getValueAt(i, columnCount - 1), false, i, columnCount - 1)).setText(fieldDataStr);
                }
            }
        }
        
        if(!this.writeMode){
        	eepromTable.getPropertyTreeModel().setReadOnly(true);
        }
        
        // Assumes the table has already been added to a container, because getParent is
        // dereferenced directly.
        eepromTable.getParent().repaint();
        
        return eepromTable;
    }
	
    @Override
    public byte[] extractBytes(JTable extractionTable) {
		if (extractionTable == null) {
            return null;
        }
        
        byte[] arrToReturn = null;
        // The fill byte is formatted as two hex digits and only the first is passed on: 0xFF gives
        // "FF", then "F".
        Object[][] stuff = OtpTableIo.loadTable((RegisterPopupTable) extractionTable, String.format("%02X", DeviceUtils.getFillByte(MemoryType.OTP)).substring(0, 1));
        
        // A null or empty result leaves arrToReturn null.
        if (stuff != null && stuff.length > 0) {
	        int bytesResCount = 0;
	        ArrayList bytesResArr = new ArrayList<>();
	        
	        for (int i = 0; i < stuff.length; i++) {
	            // Decodes the last cell of each row as hex and first adds up the lengths, so the
	            // second pass can copy every row into one array in table order.
	            byte[] byteData = DeviceUtils.hexToBytes((String) stuff[i][stuff[i].length - 1]);
	            bytesResCount += byteData.length;
	            bytesResArr.add(byteData);
	        }
	        
	        arrToReturn = new byte[bytesResCount];
	        int indexCount = 0;
	        
	        for (byte[] tempArr : (ArrayList<byte[]>)bytesResArr) {
	            for (int j = 0; j < tempArr.length; j++) {
	                arrToReturn[indexCount++] = tempArr[j];
	            }
	        }		        
	    }
        
        return arrToReturn;
    }
}
