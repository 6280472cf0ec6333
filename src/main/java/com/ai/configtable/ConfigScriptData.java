package com.ai.configtable;

import com.Framework.ByteUtils;
import com.Framework.FieldType;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.HexValidator;
import com.Framework.MemoryType;
import com.Framework.ToolSettings;
import com.selratix.TableContentProvider;
import com.pridarix.OtpTableIo;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

//! Content provider for the configuration script table
public class ConfigScriptData extends BaseTableData {

    /**
     * The base constructor calls buildRows() before this class's fields are set, so buildRows must
     * not read applyEncoding or any other instance field.
     */
    public ConfigScriptData(TableContentProvider device, boolean readOnly) 
    {
        super(device, readOnly);
    }

    //! construct content from the config file
    @Override
    protected Object[][] buildRows() 
    {
    	// Parse the data from config file
        ArrayList<Object[]> values = new ArrayList<>();
        ArrayList<Object[]> values1 = new ArrayList<>();
        ArrayList<String> tooltips = new ArrayList<>();
        ArrayList<String> warnings = new ArrayList<>();
        OtpTableIo.parseConfigFile(values, new ArrayList<Object[]>(), values1, tooltips, new ArrayList<Object[]>(), warnings, "ON", false, -1, "Configuration Script");
        
        // Raw row layout: 0 is the hidden byte length and 1 to 5 are the five parsed fields, with
        // 2 as the length string. 6 is the values1 entry (read back as a FieldType), 7 the tooltip
        // and 8 the warning. After dataRows() drops column 0, the length is at 1, the value at 4
        // and the field type at 5.
        Object[][] rows = new Object[values.size()][ToolSettings.memoryColumnNames.length+4]; //add the 4 hidden columns
        for (int i = 0; i < values.size(); i++) {
            for (int j = 0; j < values.get(i).length; j++) {
                if(j == 0) rows[i][1] = values.get(i)[j];
                if(j == 1) rows[i][2] = values.get(i)[j];
                if(j == 2) rows[i][3] = values.get(i)[j];
                if(j == 3) rows[i][4] = values.get(i)[j];
                if(j == 4) rows[i][5] = values.get(i)[j];
                // Columns 6 to 8 are filled only for rows with at least five parsed fields;
                // values1, tooltips and warnings need one entry per such row.
                if(j == 4) rows[i][6] = values1.get(i);
                if(j == 4) rows[i][7] = tooltips.get(i);
                if(j == 4) rows[i][8] = warnings.get(i);
            }
            // Throws NumberFormatException if the length field is not a decimal integer.
            // computeTotalBytes reads this column as an Integer.
            rows[i][0] = Integer.parseInt((String) rows[i][2]); // hidden column: the row length in bytes
        }

        return rows;
    }

    //! Setup input verifiers and their listeners
    @Override
    public void setupEditors(JTable table, Object[][] rows)
    {
        JTextComponent[] textFieldList = new JTextComponent[rows.length];
        // Reads rows[0], so rows must not be empty.
        int valueColumn = rows[0].length - 1;

        for (int i = 0; i < rows.length; i++) {
            if (rows[i][valueColumn] instanceof String) {
                textFieldList[i] = (JTextComponent) table.getCellEditor(i, valueColumn).getTableCellEditorComponent(table, table.getValueAt(i, valueColumn), false, i, valueColumn);
                int fieldLength = Integer.parseInt((String) table.getValueAt(i, lengthColumn));
                
                Object[] allowedCharacters = device.getRowData();
                // Each byte takes two hex digits, so a 4-byte field accepts at most 8 characters.
                textFieldList[i].setInputVerifier(new HexValidator(textFieldList[i], allowedCharacters, fieldLength * 2));
                
                // install validation listeners
                JTextComponent textField = textFieldList[i];
                // The verifier is installed first because the listener calls getInputVerifier() on
                // every edit.
                textFieldList[i].getDocument().addDocumentListener(new VerifyOnEditListener(this, textField)); 
            }
        }
    }

    @Override
    public JTable createTable()
    {
    	return MemoryTable.createTable(dataRows(), this);
    }

    @Override
    public byte[] tableToBytes(JTable table) {

        // get the fill byte of the memory, as one hex digit: the pads repeat it per missing digit
        String fillByteStr = String.format("%02X", ByteUtils.getFillByte(MemoryType.OTP)).substring(1);
        
        Object[][] rows = dataRows();

        boolean encode;

        byte[] output;
        String chunkstr; //hex with no spaces
        ArrayList<Byte> outputArray = new ArrayList<>();

        // Rows are counted from the table, but field types come from dataRows(). Both must have
        // the same rows in the same order.
        for (int i = 0; i < table.getRowCount(); i++) {
            // Get value from row
            encode = true;

            if (((FieldType)rows[i][5]).equals(FieldType.STRING)) {//don't need to swap string
                // Strings are padded on the right and keep their byte order. Other values are
                // padded on the left to 2 × length hex digits, e.g. length 4 gives 8 digits. The line
                // break that Enter leaves in an edited cell is not part of the value.
                chunkstr = FlashUtils.padRight(table.getValueAt(i, 4).toString().replaceAll("[\n\r]", ""), 2 * (Integer.parseInt(table.getValueAt(i, 1).toString())), fillByteStr);
                encode = false;
            }
            else chunkstr = FlashUtils.padLeft(table.getValueAt(i, 4).toString().replaceAll("[\n\r]", ""), 2 * (Integer.parseInt(table.getValueAt(i, 1).toString())), fillByteStr);

            //swap the byte order of non-string values
            if (applyEncoding && encode) {
            	// Reverses the byte order within each 4-byte chunk.
            	chunkstr = ByteUtils.bytesToSpacedHex(FlashUtils.reverseBytesInChunks(FlashUtils.hexStringToBytes(chunkstr), 4)).replaceAll(" ", "");
            }

            output = FlashUtils.hexStringToBytes(chunkstr);

            for(int j = 0; j < output.length; j++) {
                outputArray.add(new Byte(output[j]));
            }
        }

        // Convert back to bitfield 1D array
        byte[] allData = new byte[outputArray.size()];

        for (int i = 0; i < outputArray.size(); i++) {
            allData[i] = outputArray.get(i);
        }
        // setApplyEncoding(false) therefore affects only the next call.
        applyEncoding = true;    //reset to the default
        return allData;
    }
    
    /*
     * whether tableToBytes swaps the byte order of non-string values
     */
    private boolean applyEncoding = true;
    /*
     * Set encoding of tableToBytes
     */
    public void setApplyEncoding(boolean encode) {
    	applyEncoding = encode;
    }

    /**
     * A non-null array must be exactly totalBytes long, otherwise null is returned. A null array
     * gives rows with empty values and computed addresses only.
     */
    @Override
	public JTable tableFromBytes(byte[] arrayFromFile, int address, boolean encode) {
        // Compare the length of input array to the size of the bitfield
        if (arrayFromFile != null && arrayFromFile.length != totalBytes)
            return null;

        int bytesUsed = 0;
        byte[] segmentArray;
        Object[][] tableRows = dataRows();
        int recordAddress = address;

        for (int i = 0; i < tableRows.length; i++) {
            segmentArray = new byte[Integer.parseInt((String) tableRows[i][1])];
            String str = "";

            if (arrayFromFile != null) {
                for (int j = 0; j < segmentArray.length; j++) {
                    segmentArray[j] = arrayFromFile[bytesUsed]; // get the value from the file
                    bytesUsed++;
                }
            }
            if (i > 0) {
                // Each row starts where the previous one ends: start 0x100 with lengths 4 and 2
                // gives 0x100, 0x104 and 0x106.
                recordAddress += Integer.parseInt((String) tableRows[i-1][1]);
            }
            // Only non-string fields are reordered, and only when encode is set, matching
            // tableToBytes.
            if (encode && arrayFromFile != null && !((FieldType)tableRows[i][5]).equals(FieldType.STRING)) 
                segmentArray = FlashUtils.reverseBytesInChunks(segmentArray, 4);

            if (arrayFromFile != null) {
                for (int j = 0; j < segmentArray.length; j++) {
                    str += String.format("%02X", segmentArray[j]);
                }
            }
            
            tableRows[i][0] = new HexNumber(recordAddress);
            tableRows[i][4] = str; //value
        }

        return MemoryTable.createTable(tableRows, this);
    }

}
