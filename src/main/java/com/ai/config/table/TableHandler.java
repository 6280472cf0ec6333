/*
 * Base for the config-table handlers. It holds the content provider, write mode, script name and
 * built JTable, plus the nodeNames and nodeSizes lists that subclasses fill. The static create
 * method picks the implementation from the script name or the chip family.
 */
package com.ai.config.table;

import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;
import com.ui.widgets.table.AbstractTableLoader;
import com.pridarix.memory.OtpMemoryBase;
import com.selratix.TableContentProvider;

import java.util.ArrayList;

import javax.swing.JTable;

public abstract class TableHandler {

	protected final TableContentProvider data;
	protected final boolean writeMode;
	protected JTable table;
	
	protected final String scriptName;
	/**
	 * Kept parallel: nodeSizes at index i is the byte size for the name at index i of nodeNames.
	 */
	protected final ArrayList nodeNames = new ArrayList<>();
	protected final ArrayList nodeSizes = new ArrayList<>();
	
	protected abstract JTable buildTable(boolean writeMode);
	protected abstract void collectNodes(ArrayList rows);
	public abstract int getExpectedSize();
	public abstract JTable createTable();
	public abstract byte[] extractBytes(JTable table);
	public abstract JTable fillTable(byte[] data, boolean readOnly, boolean isFirmware, String description);
	
    public static TableHandler create(TableContentProvider data, boolean writeMode, String scriptName) {
    	
    	// Any script name containing "Configuration Script", ignoring case, goes to
    	// AbstractTableLoader whatever the chip family. A null name falls through to the switch.
    	if(scriptName != null && scriptName.toLowerCase().contains("Configuration Script".toLowerCase())) {
            return AbstractTableLoader.create(data, writeMode, scriptName);
            
    	} else {
    		
            // Chip families not listed here yield null, so callers must check the result.
            switch (AbstractMain.getChipFamily()) {
		        case DA1458x:
		            return new ConfigTable(data, writeMode, scriptName);
		        case DA1453x:
		        case DA14585_586:
		        case DA1459x:
	            case DA1468x:
	            case DA1469x:
	            case DA1470x:
		            return new ConfigTableHandler(data, writeMode, scriptName);
		        default:
		            return null;
        	}
	    } 
    }
    
	protected TableHandler(TableContentProvider data, boolean writeMode, String scriptName) {
        this.data = data;
        this.writeMode = writeMode;
        this.scriptName = scriptName;
    }
    
	/**
	 * -1 means the value has not been fetched yet. The alignment is read once from OTP memory and
	 * cached.
	 */
	private int otpLength = -1;
	
    protected final int getOtpLength(){
        if(otpLength == -1){
            otpLength = OtpMemoryBase.create(ToolType.OTP).getAlignment();
        }
        return otpLength;
    }
    
	public TableContentProvider getData() {
		return data;
	}

	public boolean getWriteMode() {
		return writeMode;
	}
}
