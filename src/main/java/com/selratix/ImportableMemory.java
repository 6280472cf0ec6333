/*
 * Contract for memory panels whose table is built from rows instead of the generic hex layout,
 * with a default file import. importFile acts only when the implementer is an AbstractMemoryPanel:
 * it picks a file, gets bytes from a parsed hex file through setContent or from a raw read, takes
 * the start offset from the panel's address field, fits the bytes to getTableLength with padData
 * and hands them to writeData.
 */
package com.selratix;

import com.Framework.ByteUtils;
import com.Framework.FlashUtils;
import com.Framework.ToolSettings;
import com.talvivex.HexFile;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.ai.configtable.MemoryTable;

import java.util.Arrays;

import javax.swing.filechooser.FileFilter;

public interface ImportableMemory {
	Object[][] readRows();
	
	MemoryTable createTableFromData(byte[] data, int offset, boolean fileValue);
	void fillTable(MemoryTable table, Object[][] data);

	boolean areValuesValid();
	int getTableLength();
	
	default void importFile() {
		if(!(this instanceof AbstractMemoryPanel))
			return;
		
		AbstractMemoryPanel parent = (AbstractMemoryPanel)this;
		
		byte[] importedData = null;
		
		String fileName = ByteUtils.chooseFilePath(parent.getFilePath(), (FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin files"), 0);
		
		if(fileName != null) { //Files selected, check data size.
			parent.setFilePath(fileName);
			// Any name ending in hex, in any case, is parsed as a hex file; ihex passes the same
			// test.
			boolean fromHexFile = fileName.toLowerCase().endsWith("hex") || fileName.toLowerCase().endsWith("ihex");
			
			if(fromHexFile) {
				HexFile hexFile = HexFile.create(fileName, true, parent.memoryName);
				if(hexFile != null) {
					// A failed parse stops the import with an error; if setContent returns false
					// no bytes are taken and nothing is written.
					if(hexFile.parse() == null) {
						LogBuffer.log(parent.getType(), Severity.Error, "Failed importing data from file " + fileName + ".");
						return;
					}
					//Call implementation to enrich table.
					if(setContent(hexFile)) {
						importedData = hexFile.getBytes();
					}
				}
			}
			else {
				importedData = FlashUtils.readFileBytes(fileName, false, parent.memoryName, false, null, 0);
			}
			
			if(importedData != null && importedData.length > 0) {
				LogBuffer.log(parent.getType(), Severity.Info, "Read " + importedData.length + " bytes from file " + fileName + ".");
				
				//Start address taken from the address field of the panel.
				int offset = (int)parent.memoryAccessor.parseRange(parent.getPanel().getAddressField().getText(), String.format("0x%08X", getTableLength()), false, parent.getMemorySize()).get(1);				
				
				if(offset >= 0) { //If address data have been read successfully.
					// The fill byte is 0, or 0xFF for the alpha family, since -1 cast to byte is
					// 0xFF.
					int padding = 0; //Use padding depending on controller
					if(ByteUtils.isFamilyAlpha())
						padding = -1;
					byte[] paddedData = padData(importedData, getTableLength(), (byte)padding);
					
					// Any bytes beyond getTableLength() were cut off by padData.
					if(paddedData.length < importedData.length)
						LogBuffer.log(parent.getType(), Severity.Warning, importedData.length - paddedData.length + " bytes have been ignored in order to fit to NVPARAMS table.");

					writeData(paddedData, offset, fromHexFile);
				}
			}
		}
	}
	
	boolean setContent(HexFile file);
	
	void writeData(byte[] bytes, int offset, boolean isDMP);

	/**
	 * Returns exactly address bytes: data is copied up to that length and the rest is filled, e.g.
	 * 100 bytes into 256 leave 156 fill bytes, while 300 bytes lose 44.
	 */
	default byte[] padData(byte[] originalData, int address, byte fillByte){
		byte[] fileData = new byte[address];
		Arrays.fill(fileData, 0, fileData.length, fillByte);
		System.arraycopy(originalData, 0, fileData, 0, Math.min(fileData.length, originalData.length));
		return fileData;
	}
	
	String[][] extractRows(MemoryTable table);
	
	byte[] getImportedData();
}
