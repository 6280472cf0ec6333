package com.selratix;

import com.Framework.MemoryType;
import com.Framework.docking.ToolType;

import javax.swing.JTable;

/**
 * Panels implementing this build their own table, and createMemoryTable uses its generic layout only
 * when createTable returns null.
 */
public interface TableContentProvider {
	ToolType getType();
	MemoryType getSettings();
	
	/**
	 * Returns a data table populated with the given data at the given offset, or null if none is created.
	 * @param fileData: Buffer storing the data.
	 * @param offset: Offset at which data is copied.
	 */
	JTable createTable(byte[] fileData, int offset, boolean fileValue, boolean apply);
	
	Object[] getRowData();
}
