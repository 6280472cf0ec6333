/*
 * Turns a programming table into an Intel HEX file, and when reading HEX back, filters records by
 * address for the DA1458x family. writeTable takes rows from tableSourceData, or else from the
 * JTable. It emits a segment record, then one data record per row with its payload padded to the
 * row's size, then a closing end-of-file record. readDataBlock adds each dropped record's length
 * to skippedBytes, which loadRecords reports.
 */
package com.talvivex;

import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.MemoryTarget;
import com.Framework.MemoryType;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ToolSettings;

import javax.swing.JTable;

public class TableHexWriter extends HexFile{
	
	/**
	 * Running total of bytes dropped by readDataBlock; no shown code resets it.
	 */
	private int skippedBytes = 0;
	
	protected TableHexWriter(String filepath, boolean litteleEndian, String memoryType)
	{
		super(filepath, litteleEndian, memoryType);
		
		// Only DA1458x maps the memory type: SPI or MP to SPI, EEPROM to EEPROM, and anything else
		// or null to no device type.
		if(AbstractMain.getChipFamily().equals(ChipFamily.DA1458x))
		{
			if(memoryType != null)
			{
				if(memoryType.equals("SPI") || memoryType.equals("MP"))
					setDeviceType(MemoryType.SPI);
				else if(memoryType.equals("EEPROM"))
					setDeviceType(MemoryType.EEPROM);
				else
					setDeviceType((MemoryType)null);
			}
			else
				setDeviceType((MemoryType)null);
		}				
	}

	public TableHexWriter(String filepath, Object lastlog, boolean litteleEndian, String memoryType, boolean fromOTP, String otpImageType)
	{
		super(filepath, lastlog, litteleEndian, memoryType);
		
		// Same mapping as the other constructor.
		if(AbstractMain.getChipFamily().equals(ChipFamily.DA1458x))
		{
			if(memoryType != null)
			{
				if(memoryType.equals("SPI") || memoryType.equals("MP"))
					setDeviceType(MemoryType.SPI);
				else if(memoryType.equals("EEPROM"))
					setDeviceType(MemoryType.EEPROM);
				else
					setDeviceType((MemoryType)null);
			}
			else
				setDeviceType((MemoryType)null);
		}				
	}
	
	public boolean writeTable(String path, JTable table, MemoryTarget target, Object tableSourceData[][], byte imageData[])
	{
		Object TableData[][];
		boolean dataToFileIsOk = true;
		
		appendMode = false;
		
		// With no source data, every cell of the JTable is copied as-is, row by row.
		if(tableSourceData == null)
		{
			//read all data from Table.
			TableData = new Object[table.getRowCount()][table.getColumnCount()];

			for(int i = 0; i < table.getRowCount(); i++)
			{
				for(int j = 0; j < table.getColumnCount(); j++)
				{
					if(j == 0)
						TableData[i][j] = table.getValueAt(i, j);
					else
					{
						TableData[i][j] = table.getValueAt(i, j);
					}
				}
			}
		}
		else //otherwise use the data provided in arguments.
			TableData = tableSourceData;
		
		int columnValues = TableData[0].length;
		HexNumber file_address = (HexNumber)TableData[0][0];
		
		String dataToFile = appendSegmentRecord(new String(), file_address);
				
		for (int i = 0; i < TableData.length; i++)
		{
			int imageSize = 0;
			
			HexNumber address = (HexNumber)TableData[i][0];
			int hi = (int)address.getValue();
			int word_address = (hi - baseAddress);
			if (word_address > 65535) {
				// split host address into upper and lower 16 bits
				dataToFile = appendSegmentRecord(dataToFile, address);
				word_address = (hi - baseAddress);
			}
			String recordAddress = String.format("%04X", word_address);
			
			// Size is a decimal count in column 1 for OTP_NVDS, MEMORY_PROGRAMMER and OTP_HEADER.
			// For image, SPI and EEPROM targets it is the number of space-separated bytes there.
			if(target.equals(MemoryTarget.OTP_NVDS) || target.equals(MemoryTarget.MEMORY_PROGRAMMER) || target.equals(MemoryTarget.OTP_HEADER))
			{
				imageSize = Integer.parseInt((String)TableData[i][1]);
			}				
			else  if(target.equals(MemoryTarget.OTP_IMAGE) || target.equals(MemoryTarget.SPI) || target.equals(MemoryTarget.EEPROM))
			{
				imageSize = ((String)TableData[i][1]).split(" ").length;
			}
			
			String recordSize = String.format("%02X", imageSize);
			String data = null;
			
			if(target.equals(MemoryTarget.OTP_HEADER) || target.equals(MemoryTarget.OTP_NVDS) || target.equals(MemoryTarget.MEMORY_PROGRAMMER))
				data = (String)TableData[i][columnValues-1];
			else if(target.equals(MemoryTarget.OTP_IMAGE) || target.equals(MemoryTarget.SPI) || target.equals(MemoryTarget.EEPROM))
			{
				String str = (String)TableData[i][1];
				data =  str.replaceAll(" ", "");
			}
			
			if(target.equals(MemoryTarget.OTP_HEADER))
				ProgrammerMain.callSelectFromTable(table, address, data);
			
			// For OTP_HEADER the payload is replaced by what callSelectFromTable returns for this
			// address, when that is not null.
			if(target.equals(MemoryTarget.OTP_HEADER))
			if(ProgrammerMain.callSelectFromTable(table, address, data) != null) //get data from table.
				data = ProgrammerMain.callSelectFromTable(table, address, data);
							
			data = data.replaceAll("[\n\r]", "");//do not allow \n \r.
			
			// Two hex characters per byte, so 4 bytes give a width of 8; padField uses this width
			// with "0" as the fill for the payload.
			int multplier = (0x2 * imageSize);
			
			String data_string;
			if(data != null)
				data_string = data.replaceAll("[\n\r]", "");
			else
				data_string = "";
			
			data_string = FlashUtils.padField(data_string, multplier, i, logSource, "0");
	
			String p = recordSize + recordAddress + "00" + data_string;
			byte checksum = checksum( p );
			dataToFile += ":" + p + String.format("%02X", checksum) + "\n";
			
			// Flushes the text every million characters, and any failed write makes the result
			// false.
			if(dataToFile.length() >= 1000000)
			{
				dataToFileIsOk &= writeFile(path, dataToFile);
				dataToFile = new String();
			}
		}
		dataToFileIsOk &= writeFile(path, dataToFile + ":00000001FF");
		
		return dataToFileIsOk;
	}
	
	@Override
	protected HexRecord readDataBlock(String path, int hi, int block_begin_number)
	{
		HexRecord block = parseDataRecord(path, block_begin_number);
        
        if (block == null) return null;
        
        block.address += hi; // concatenate bits
        
        // Other chip families accept every parsed record.
        if(AbstractMain.getChipFamily().equals(ChipFamily.DA1458x))
        {
        	// With the sentinel entry address, records at or past entryAddress plus ADDRESS_LIMIT
        	// are dropped. Otherwise only records below ADDRESS_LIMIT are kept.
        	if(entryAddress == ToolSettings.ENTRY_SENTINEL)
        	{
        		if(block.address >= (entryAddress + ToolSettings.ADDRESS_LIMIT))
        		{
        			skippedBytes += block.data.length;
        			return null;
        		}
        	}
        	else if(block.address < ToolSettings.ADDRESS_LIMIT) 
        		return block;
        	else
        	{
        		skippedBytes += block.data.length;
        		return null;
        	}
        }
        return block;     
	}

	/**
	 * Returns skippedBytes, the bytes readDataBlock has dropped so far.
	 */
	public int loadRecords()
	{
		return skippedBytes;
	}
}
