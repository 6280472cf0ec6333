/*
 * Writes a table of rows into an Intel HEX file. Each row has a HexNumber address in column 0 and
 * its size or bytes in column 1, and becomes one data record after a leading segment record. For
 * OTP_HEADER, rows over 255 bytes are first split into consecutive rows so the size fits the
 * two-digit field. Output is built in a string, written through writeFile in pieces, and ends with
 * the end-of-file record. readDataBlock offsets each parsed record by the given high word.
 */
package com.talvivex;

import com.Framework.HexNumber;
import com.Framework.MemoryTarget;

import java.util.ArrayList;

public class SegmentedHexWriter extends HexFile{
	
	protected SegmentedHexWriter(String filepath, boolean litteleEndian, String method)
	{
		super(filepath, litteleEndian, method);
	}
	
	public SegmentedHexWriter(String filepath, Object lastlog, boolean litteleEndian, String method, boolean fromOTP)
	{
		super(filepath, lastlog, litteleEndian, method);
	}
	
	//Partitioning by size - encapsulate the list partitioning.
	private ArrayList splitIntoChunks(String content, int chunkSize)
	{
		// Capacity is the ceiling of length over chunkSize, and the last chunk may be shorter;
		// e.g. 1200 characters at 510 give 510, 510 and 180.
		ArrayList chunks = new ArrayList((content.length() + chunkSize -1)/chunkSize);
		
		for (int i = 0; i < content.length(); i += chunkSize) {
			   chunks.add(content.substring(i, Math.min(content.length(), i + chunkSize)));
		   }
		
		return chunks;
	}
	
	//Splits Table data.
	private Object [][] splitLongRecords(Object tableSourceData[][], MemoryTarget target)
	{
		int column = 0;
		int columnValues = tableSourceData[0].length;
		int last_addr = 0, last_size = 0;
		Object output[][];
		
		// 510 hex characters, which is 255 bytes, the most one record's size field can hold.
		final int totalRecord_limit = 255 * 2; //2 nibbles = 1 byte.
				
		ArrayList objArray = new ArrayList();
		
		for(int i = 0; i < tableSourceData.length; i++)
		{
			// Column 1 holds the byte count as a decimal string, and the data string in the last
			// column is cut into 510-character pieces.
			if((Integer.parseInt((String)tableSourceData[i][1])) > totalRecord_limit/2)
			{
				ArrayList newList = splitIntoChunks((String)tableSourceData[i][columnValues-1],totalRecord_limit);
				
				for(int j = 0; j < newList.size(); j++)
				{
					Object new_row[] = new Object[columnValues];
					
					for(int k = 0; k < tableSourceData[i].length; k++)
					{
						if(k == 0)
							new_row[k] = tableSourceData[i][k];
						else
							new_row[k] = tableSourceData[i][k];
					}
									
					int dataSize = ((String)newList.get(j)).length();
					int record_size = dataSize / 2;
						
					// The first piece keeps the original address and each later piece starts where
					// the previous one ended; e.g. 0x1000 with 255 bytes puts the next piece at
					// 0x10FF.
					if(j > 0)
						new_row[0] = new HexNumber(last_addr + last_size);
					
					new_row[columnValues-1] = newList.get(j);
					// The size becomes the piece's byte count, which is half its hex characters.
					new_row[1] = String.format("%d", record_size);
					last_addr = (int)((HexNumber)new_row[0]).getValue();
					last_size = record_size;
					objArray.add(new_row);
				}
			}
			else
				objArray.add(tableSourceData[i]);
		}
		
		output = new Object[objArray.size()][columnValues];
		
		for(int i = 0; i < objArray.size(); i++)
			output[i] = (Object[]) objArray.get(i);
		
		return output;
	}
		
	public boolean writeRecords(String path, MemoryTarget target, Object tableSourceData[][])
	{
		appendMode = false;
		
		HexNumber file_address;		
		
		if(target.equals(MemoryTarget.OTP_HEADER))
		{
			//alter the table for records longer than 255 bytes.
			tableSourceData = splitLongRecords(tableSourceData, target);
			// After splitting, OTP_HEADER takes the starting segment from row 0, like the other targets.
			file_address = (HexNumber)tableSourceData[0][0];
		}
		else
			file_address = (HexNumber)tableSourceData[0][0];

		int columnValues = tableSourceData[0].length;
		
		String dataToFile = appendSegmentRecord(new String(), file_address);
		boolean dataToFileIsOk = true;
		for (int i = 0; i < tableSourceData.length; i++)
		{
			int imageSize = 0;
			
			HexNumber address = (HexNumber)tableSourceData[i][0];
			int hi = (int)(address.getValue());
			int word_address = (hi-baseAddress);
			if(word_address > 65535) {
				// split host address int lower and upper 16 bits
				dataToFile = appendSegmentRecord(dataToFile, address);
				word_address = (hi - baseAddress);
			}
			String recordAddress = String.format("%04X", word_address);
			// OTP_HEADER and QSPI_NVPARAMS read a decimal count from column 1. OTP_IMAGE and SPI
			// count the space-separated bytes there, e.g. "0A 0B 0C" gives 3.
			if(target.equals(MemoryTarget.OTP_HEADER) || target.equals(MemoryTarget.QSPI_NVPARAMS))
				imageSize = Integer.parseInt((String)tableSourceData[i][1]);
			else if (target.equals(MemoryTarget.OTP_IMAGE)  || target.equals(MemoryTarget.SPI))
				imageSize = ((String)tableSourceData[i][1]).split(" ").length;
							
			String recordSize = String.format("%02X", imageSize);
			
			int writeColumns =  (columnValues);
			
			String data = null;
			
			// Data comes from the last column for OTP_HEADER, the next-to-last for QSPI_NVPARAMS,
			// and column 1 with spaces removed for image targets.
			if(target.equals(MemoryTarget.OTP_HEADER))
				data = (String)tableSourceData[i][writeColumns-1];
			else if(target.equals(MemoryTarget.OTP_IMAGE)  || target.equals(MemoryTarget.SPI))
			{
				String imageHex = (String)tableSourceData[i][1];
				data =  imageHex.replaceAll(" ", "");
			}
			else if(target.equals(MemoryTarget.QSPI_NVPARAMS))
				data = (String)tableSourceData[i][writeColumns-2];
			
			data = data.replaceAll("[\n\r]", "");//do not allow \n \r.

			String p = recordSize + recordAddress + "00" + data;
			byte checksum = checksum( p );
			dataToFile += ":" + p + String.format("%02X", checksum) + "\n";
			
			// Text is written out once it reaches a million characters. Each writeFile result is
			// ANDed in, so any failed write makes the method return false.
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
	public HexRecord readDataBlock(String line, int addr_highword, int block_begin_number)
	{
		// A line that parseDataRecord rejects yields null.
		HexRecord block = parseDataRecord(line, block_begin_number);
		
		if (block == null) return null;
		
		block.address += addr_highword; // concatenate bits
		return block;
	}
}
