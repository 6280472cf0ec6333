package com.ai.configtable;

import com.Framework.ByteUtils;
import com.Framework.MemoryType;
import com.selratix.TableContentProvider;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.Arrays;

import javax.swing.JTable;

/**
 * Base class with the core algorithmic functions of all table data storage providers
 * to store data in model, convert to binary data, provide bit field indexing, etc.
 *
 */
public abstract class BaseTableData {

	//! The data source. 
    protected final TableContentProvider device;
    
    //! The data rows, as cached when the table data was created.
    //! The first column of each row holds the size in bytes; it is
    //! cut off by dataRows().
    //! See also dataRows()
    protected final Object[][] rows;

    //! The sum of all bytes in all rows.
    protected final int totalBytes;
    
    protected final boolean readOnly;

    //if necessary specify length column
    protected final int lengthColumn = 1; 
    

    /**
     * Constructor
     * @param contentProvider The data source
     * @param readOnlyFlag True for the editable (burn) table, false for the read table
     */
    public BaseTableData(TableContentProvider contentProvider,  boolean readOnlyFlag)
    {
        device = contentProvider;
        readOnly = readOnlyFlag;
        // buildRows() runs here, before any subclass field initializer or constructor body has
        // run.
        rows = buildRows();
        // Needs rows already built; column 0 of every row must hold an Integer.
        totalBytes = computeTotalBytes();
    }


    //! Returns the total number of bytes in the table
    private final int computeTotalBytes() {
        if(rows == null) {
            return 0;
        }
        int sum = 0;
        for (int i = 0; i < rows.length; i++) {
            // Throws ClassCastException if column 0 holds anything but an Integer.
            Integer val = (Integer)rows[i][0];
            sum = sum + val.intValue();
        }
        return sum;
    }

    //! Returns the actual data rows.
    protected final Object[][] dataRows() {
    	if (rows == null) return null;
        // Returns a new outer array on each call, so changing it leaves rows untouched. The width
        // comes from rows[0], so a non-null rows needs at least one row.
        Object[][] data = new Object[rows.length][rows[0].length-1];
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[i].length-1; j++) {
                data[i][j] = rows[i][j+1]; //to cut out the hidden first column
            }
        }
        return data;
    }

    //! Resize the input byte array so that it fits the bit field size (done silently)
    private byte[] resize(byte[] bytes, int size, byte fillByte)
    {
        byte[] newBytes = new byte[size];
        // Short input is padded with fillByte at the end and long input is cut off: size 6 with 4
        // input bytes gives those 4 bytes plus 2 fill bytes.
        Arrays.fill(newBytes, 0, newBytes.length, fillByte);
        System.arraycopy(bytes, 0, newBytes, 0, Math.min(newBytes.length, bytes.length));
        return newBytes;
    }
    
    /**
     * The result is always exactly the table's byte count; a warning is logged only when the
     * length had to change.
     */
    public final byte[] fitToTable(byte[] inputData) {
        // Get the fill byte of the specific memory
        byte fillByte = ByteUtils.getFillByte(device.getSettings());

        // Resize the data so that it fits the bitfield table
        final byte[] newData = resize(inputData, computeTotalBytes(), fillByte);

        // log message, if data was cut off
        if (newData.length < inputData.length) {
        	LogBuffer.log(device.getType(), Severity.Warning, + (inputData.length - newData.length) + " bytes have been ignored in order to fit to table.");
        }
        // log message, if fill bytes were added
        else if (newData.length > inputData.length) {
        	LogBuffer.log(device.getType(), Severity.Warning, + (newData.length - inputData.length) + " (" + String.format("0x%02X", fillByte) + ") bytes have been added in order to fit to table.");
        }
        return newData;
    }
    
    //! Creates a new table, based on bitfield table rows and fills it 
    //! with default / undefined data
    public final JTable createTableOfSize(int address) {
        // A null byte array gives rows with empty values and addresses counted from address.
        return tableFromBytes(null, address, false);
    }
    
    /**
     * Construct the table rows
     * The first column shall be the length of the row in bytes
     * @return the rows
     */
    protected abstract Object[][] buildRows();

    public abstract void setupEditors(JTable table, Object[][] dataRows);
    
    public abstract JTable createTable();

    public abstract byte[] tableToBytes(JTable table);
    
    public abstract JTable tableFromBytes(byte[] arrayFromFlash, int offset, boolean reverse);
    
	public boolean isEditable() {
        return readOnly;
    }

	public int getTotalBytes() {
		return totalBytes;
	}
	
	public TableContentProvider getDevice() {
		return device;
	}

}
