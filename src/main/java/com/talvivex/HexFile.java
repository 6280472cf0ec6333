package com.talvivex;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.Framework.FirmwareConstants;
import com.Framework.ByteUtils;
import com.Framework.HexNumber;
import com.Framework.FlashUtils;
import com.Framework.MemoryType;
import com.m.log.Severity;
import com.m.log.LogBuffer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class HexFile
{
	/**
	 * Table mode is checked before segment mode. When neither mode is active no writer exists and
	 * null is returned, so callers must handle null.
	 */
	public static HexFile create(String filePath, boolean lenient, String logSource)
	{
		if (ByteUtils.isFamilyBeta())
			return new TableHexWriter(filePath, lenient, logSource);
		else if (ByteUtils.isFamilyAlpha())
			return new SegmentedHexWriter(filePath, lenient, logSource);
		
		return null;
	}
	
	// protected fields
	protected final String filePath;
	protected final boolean lenient;
	protected final String logSource;
	
	/**
	 * Parsing passes this base to readDataBlock for each data record. Writing subtracts it from
	 * each absolute address to get the 16-bit record offset.
	 */
	protected int baseAddress = 0;
	protected int filledCount = 0;
	protected boolean endOfFile = false;
	/**
	 * A value of -1 means no start address has been set yet. initStartAddress then fills it from
	 * the lowest record key once parsing succeeds.
	 */
	protected int startAddress = -1;
	protected int entryAddress = 0;
	/**
	 * writeFile sets this to true after its first call, so later chunks and later write() calls
	 * append to the same file.
	 */
	protected boolean appendMode = false; // used when writing output file
	/**
	 * Set this before parse(). It picks the fill byte for gaps and decides whether trailing zeros
	 * are trimmed.
	 */
	protected MemoryType deviceType = null;
	
	// Intel Hex file format constants
	protected static final int BYTES_PER_LINE      = 16;
	protected static final String DATA_TYPE        = "00";
	protected static final String EOF_TYPE         = "01";
	protected static final String EXT_SEGMENT_TYPE = "02";
	protected static final String START_SEGMENT_TYPE = "03";
	protected static final String EXT_LINEAR_TYPE  = "04";
	protected static final String START_LINEAR_TYPE = "05";
	
	protected static final String EXT_LINEAR_PREFIX = ":02000004";
	protected static final String EXT_SEGMENT_PREFIX = ":02000002";
	protected static final String START_SEGMENT_PREFIX = ":02000003";
	protected static final String START_LINEAR_PREFIX = ":04000005";
	protected static final String EOF_LINE = ":00000001FF";
	
	
	// private fields
	private HashMap dataMap;
	private List blocks;
	private byte[] bytes;
	
	protected abstract HexRecord readDataBlock(String line, int baseAddress, int lineNo);
	
	private static void closeReader(BufferedReader br)
	{
		try
		{
			br.close();
		} catch (IOException ex)
		{
			
		}
	}
	
	protected HexFile(String filePath, boolean lenient, String logSource)
	{
		this.filePath = filePath;
		this.lenient = lenient;
		this.logSource = logSource;
	}

	protected HexFile(String filePath, Object writer, boolean lenient, String logSource)
	{
		this.filePath = filePath;
		this.logSource = logSource;
		this.lenient = false;
	}
	
	/**
	 * Reads lines until the EOF record sets endOfFile. A stream that ends first, an unreadable
	 * file, an IO error or any line that fails to parse all make this return null. The map is
	 * keyed by record address.
	 */
	private HashMap loadRecords()
	{
		BufferedReader br = null;
		String line;
		int lineNo;
		
		try
		{
			br = new BufferedReader(new FileReader(new File(filePath)));
		} catch (FileNotFoundException ex)
		{
			LogBuffer.logMessage(logSource, Severity.Error, "File " + filePath + " could not be found.");
			return null;
		}
		
		// initialization and reset
		HashMap dataHash = new HashMap();
		lineNo = 0;
		endOfFile = false;
		boolean reportedEofError = false;

		// Lines after the EOF record are never read, because parseLine sets endOfFile on that
		// record.
		while (!endOfFile)
		{
			try
			{
				line = br.readLine();
				
				if (line == null)
				{
					reportedEofError = true;
					break;
				}
				
				// Line numbers count from 0 here. Log messages add 1 to show them.
				if (parseLine(line, dataHash, lineNo) >= 0) // a line parse error returns -1
					lineNo++;
				else
				{
					closeReader(br);
					return null;
				}
			} catch (IOException ex)
			{
				LogBuffer.logMessage(logSource, Severity.Error, "IO exception while reading from file.");
				closeReader(br);
				return null;
			}
		} // while
			
		if (reportedEofError)
		{
			LogBuffer.logMessage(logSource, Severity.Error, "End of file reached unexpectedly");
			closeReader(br);
			return null;
		}
		
		try
		{
			br.close();
		} catch (IOException ex)
		{
			
		}

		return dataHash;
	}
	
	/**
	 * Requires a non-empty map with Integer keys; Collections.min throws on an empty key set.
	 * parse() checks the size before calling this.
	 */
	protected final List mergeBlocks(HashMap dataMap)
	{
		int minAddress = (Integer) Collections.min(dataMap.keySet());
		int maxAddress = (Integer) Collections.max(dataMap.keySet());
		int address;

		// make minimum address aligned to 0x08 (8 bytes)
		if (minAddress % 8 != 0)
		{
			// Example: a lowest address of 0x1003 becomes 0x1000, so three null gap entries come
			// first and every block starts on an 8-byte boundary.
			minAddress = (minAddress / 8) * 8; // set address to align to last 8 bytes
		}
		
		// create list of bytes with leading gaps possibly (starting at 8-byte aligned address)
		ArrayList dataList = new ArrayList();
		for (address = minAddress; address <= maxAddress; address++)
		{
			HexRecord rec = (HexRecord) dataMap.get(address);
			// Each missing address adds exactly one null entry. List index i therefore stands for
			// address minAddress + i.
			if (rec == null || rec.data.length == 0) // missing address returns null reference, which marks a gap here
			{
				dataList.add(null);
				continue;
			}
			Byte[] dataBytes = rec.data;
			for (int bi = 0; bi < dataBytes.length; bi++)
				dataList.add(dataBytes[bi]);
			
			// The loop's own increment then lands on the byte just past this record. A key that
			// falls inside a record already copied is never visited.
			address += dataBytes.length - 1;
		}
		
		// break byte list into blocks of 8 bytes each
		address = minAddress;
		ArrayList blockList = new ArrayList();
		int dataIndex = 0;
		Byte[] dataArray = new Byte[8];
		// loop through dataList and write up to 8-byte blocks
		for (int i = 0; i < dataList.size(); i++)
		{
			// Block k starts at minAddress + 8*k. For example, 21 listed bytes give blocks of 8, 8
			// and 5.
			if (i != 0 && (i % 8) == 0)
			{
				HexRecord rec = new HexRecord(address, dataArray);
				blockList.add(rec);
				address += 8;
				dataArray = new Byte[8];
				dataIndex = 0;
			}
			dataArray[dataIndex++] = (Byte) dataList.get(i);
		}
		// write final block if necessary
		if (dataIndex < dataArray.length)
		{
			Byte[] tempArray = new Byte[dataIndex];
			for (int i = 0; i < dataIndex; i++)
				tempArray[i] = dataArray[i];
			
			dataArray = new Byte[tempArray.length];
			for (int i = 0; i < dataArray.length; i++)
				dataArray[i] = tempArray[i];   
		}
		HexRecord rec = new HexRecord(address, dataArray);
		blockList.add(rec);

		return blockList;
	}
	
	/**
	 * Returns one row per 8-byte block as {address, hex bytes, ASCII}, or null when the file does
	 * not load or holds no data records. It also sets dataMap, blocks, bytes and the start
	 * address, and adds to filledCount.
	 */
	public final ArrayList parse()
	{
		dataMap = loadRecords();
		
		if (dataMap == null || dataMap.size() <= 0) // this is not a valid HEX file
			return null;
		
		// merge adjacent address records into blocks of data
		blocks = mergeBlocks(dataMap);
		
		// build table of data for display
		ArrayList table = new ArrayList();
		byte[] blockData = null; // will contain a long list of bytes from all blocks for writing to file
		ArrayList bytesList = new ArrayList();
		// loop through blocks, adding bytes to ArrayList for a single large byte[] to store everything
		// then add an entry to the overall data table to be displayed (address, hex line, ascii line)
		for (HexRecord rec : (List<HexRecord>) blocks)
		{
			String[] row = new String[3];
			row[0] = String.format("0x%05X", rec.address);
			String hexLine = new String();

			// populate ArrayList of bytes for overall array of data
			// also populate string for Hex Line column
			byte b;
			for (int i = 0; i < rec.data.length; i++)
			{
				if (rec.data[i] == null)
				{
					// Gaps are written to the byte image with the fill byte, but the hex column
					// shows them as "--".
					b = ByteUtils.getFillByte(deviceType); // get fill byte for missing record values
					hexLine += "--";
				} else
				{
					// Fill bytes are not counted. The count is never reset, so repeated calls
					// accumulate.
					filledCount++; // keep track of how many bytes were present in the file
					b = rec.data[i];
					hexLine += String.format("%02X", rec.data[i]);
				}
				bytesList.add(b);
				
				if (i != rec.data.length - 1)
					hexLine += " ";
			}
			
			row[1] = hexLine;
			row[2] = ByteUtils.bytesToString(rec.data);
			table.add(row);
		}
		
		// get rid of 0x00 bytes at the end of the file
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1458x) && !lenient)
		{
			// Trimming applies only to a known memory type other than EEPROM or SPI.
			if (deviceType != null && !deviceType.equals(MemoryType.EEPROM) && !deviceType.equals(MemoryType.SPI))
			{
				// remove trailing 0x00 bytes 
				int numTrailingZeros = 0;
				for (int i = bytesList.size() - 1; i >= 0; i--)
				{
					// Fill bytes are already in the list, so a 0x00 fill byte counts as a trailing
					// zero too.
					if (Byte.compare((Byte) bytesList.get(i), (byte) 0x00) == 0)
					{
						numTrailingZeros++;
					} else
					{
						break;
					}
				}
				// make sure that, if we remove any and it doesn't end exactly on an 8-byte boundary, that we add some back
				// so that it does end on an 8-byte boundary
				if (numTrailingZeros > 0)
				{
					// Only whole 8-byte groups of zeros are dropped. Example: 40 bytes ending in
					// 13 zeros keeps 32 bytes. With 37 bytes ending in 3 zeros, none are dropped.
					while (((bytesList.size() - numTrailingZeros) % 8) != 0 && numTrailingZeros > 0)
					{
						numTrailingZeros -= 1;
					}
				}
	
				// allocate byte array without the trailing zeros
				blockData = new byte[bytesList.size() - numTrailingZeros];
				
				// if this is still not an even divisible by 8 bytes, make it so
				int extraBytes = 0;
				int unalignedLength = blockData.length;
				// This pads the kept length up to the next multiple of 8. For example, 37 becomes
				// 40 and the 3 extra bytes are 0x00.
				while ((blockData.length % 8) != 0)
				{
					extraBytes++;
					blockData = new byte[unalignedLength + extraBytes];
				}
				
				for (int i = 0; i < blockData.length; i++)
				{
					if (i < bytesList.size())
					{
						blockData[i] = (byte) bytesList.get(i);
					} else
					{
						blockData[i] = (byte) 0; // pad with 0x00 bytes to make file length aligned to 8 bytes
					}
				}
			} else // EEPROM, SPI or unknown memory type
			{
				blockData = ByteUtils.toByteArray(bytesList);
			}
		} else // not a DA1458x FLASH file
		{
			blockData = ByteUtils.toByteArray(bytesList);
		}
		
		bytes = blockData;
		// Must run after dataMap is assigned, because it reads the lowest key.
		initStartAddress();
		
		return table;
	}
	
	/**
	 * Keeps a start address that is already set. Otherwise it takes the address of the record with
	 * the lowest key.
	 */
	protected void initStartAddress()
	{
		if (startAddress == -1)
		{
			Object[] keys = dataMap.keySet().toArray();
			Arrays.sort(keys);
			HexRecord firstRec = (HexRecord) dataMap.get(keys[0]);
			startAddress = firstRec.address;
		}
	}
	
	
	/**
	 * parseLine	This is the main Hex File line parser; it parses one line of the file and stores
	 * 				relevant information.  Each line type of the Hex file has a defined parse method to return start address,
	 * 				base address, etc.
	 * 
	 * @param line		- current line to parse
	 * @param dataHash	- list of the data addresses (key) and data block at that address
	 * @param lineNo 	- the current line number being parsed
	 * 
	 * @return 			- return 0 in case of success and -1 in case of an error
	 */
	protected final int parseLine(String line, HashMap dataHash, int lineNo)
	{
		String type;
		int ret;
		HexRecord dataRec;
		
		// Once the EOF record has been seen, every further line is accepted without being parsed.
		if (endOfFile)
			return 0;
		
		try
		{
			// A line shorter than 9 characters fails here and returns -1 without a log message.
			type = line.substring(7, 9); // 7 and 9 correspond to the offsets of the "record_type" field in the Intel HEX format
		} catch (Exception ex)
		{
			return -1;
		}
		
		switch(type)
		{
			case DATA_TYPE:
				dataRec = readDataBlock(line, baseAddress, lineNo);
				if (lineNo == 0)
				{
					entryAddress = 0;
				}
				// A null record is not reported as an error here. The line is simply left out of
				// the map.
				if (dataRec != null)
					dataHash.put(dataRec.address, dataRec);
				return 0;

			case EXT_LINEAR_TYPE:
				ret = parseExtLinearAddress(line, lineNo);
				baseAddress = ret;
				// The entry address is taken only from an extended address record on the first
				// line that equals ENTRY_BASE_ADDRESS, and never for DA14585_586 or DA1453x.
				if (lineNo == 0
					&& !AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586)
					&& !AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)
					&& (ret == FirmwareConstants.ENTRY_BASE_ADDRESS))
				{
					entryAddress = ret;
				}
				// An error aborts loading, so the -999 already stored in baseAddress never reaches
				// a data record.
				if (ret == -999)
				{
					return -1;
				}
				return 0;

			case START_LINEAR_TYPE:
				ret = parseStartLinearAddress(line, lineNo);
				if (ret == -999)
					return -1;
				return 0;
				
			case EXT_SEGMENT_TYPE:
				ret = parseExtSegmentAddress(line, lineNo);
				baseAddress = ret;
				if (lineNo == 0
					&& !AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586)
					&& !AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)
					&& (ret == FirmwareConstants.ENTRY_BASE_ADDRESS))
				{
					entryAddress = ret;
				}
				if (ret == -999)
				{
					return -1;
				}
				return 0;

			case START_SEGMENT_TYPE:
				ret = parseStartSegmentAddress(line, lineNo);
				if (ret == -999)
					return -1;
				return 0;

			case EOF_TYPE:
				// Only the exact text ":00000001FF" is accepted. Lowercase digits or trailing
				// characters are rejected.
				if (!EOF_LINE.equals(line))
				{
					LogBuffer.logMessage(logSource, Severity.Error, "Illegal End-Of-Line record received (line " + (lineNo + 1) + ")");
					return -1;
				}
				this.endOfFile = true;
				return 0;

			default:
				// Only record types 00 to 05 are known.
				LogBuffer.logMessage(logSource, Severity.Error, "Unrecognized record type (line " + (lineNo + 1) + "): " + type);
				return -1;
		}
	}

	
	/****************************************************************************************************************************
	 * parseExtLinearAddress
	 * 
	 * Examine and parse Extended Linear Address Record line.  The 16-bit value from the body of the line becomes the upper
	 * 16 bits of the base address.  Line will begin with ":02000004"...
	 *  -Checksum: Add all bytes of the line: length, all address, and all data bytes. The result (sum) should be 0 since the checksum
	 *             byte is the 2's complement.
	 * 
	 * @param line		- The line from the file being parsed
	 * @param lineNo	- The current line number from the file being parsed
	 * 
	 * @return			- The base address in extended linear format {high 16-bits of data address (from line), 0x0000}
	 */
	protected final int parseExtLinearAddress(String line, int lineNo)
	{
		int extAddress;
		byte checksum;
		
		if (!line.startsWith(EXT_LINEAR_PREFIX))
		{
			LogBuffer.logMessage(logSource, Severity.Error, "Illegal Extended Linear Address Record line received (line " + (lineNo + 1) + "): " + line);
			return -999;
		}
		
		try
		{
			extAddress = Integer.parseInt(line.substring(9, 13), 16); // the 16-bit address for the rest of the line
			// 0x06 is the length byte 0x02 plus the type byte 0x04. Example: ":020000040800F2"
			// sums to 0x06 + 0x08 + 0x00 + 0xF2 = 0x100, which is 0 as a byte.
			checksum = (byte) (0x06 + extAddress + (extAddress >> 8)); 
		} catch (Exception ex)
		{
			LogBuffer.logMessage(logSource, Severity.Error, "Illegal Extended Linear Address Record line received (line " + (lineNo + 1) + "): " + line);
			return -999;
		}

		// offset of checksum byte value
		int checksumOffset = EXT_LINEAR_PREFIX.length() + 4;  // 4 characters for the 16-bit address
		byte foundChecksum;
		try
		{
			foundChecksum = parseByte(line, checksumOffset);
			checksum += foundChecksum;
		} catch (Exception ex)
		{
			LogBuffer.logMessage(logSource, Severity.Error, "Illegal Extended Linear Address Record line received (line " + (lineNo + 1) + "): " + line);
			return -999;
		}
		
		if (checksum != 0)
		{
			boolean foundException = false;
			// A wrong checksum is accepted only in lenient mode, and only when the checksum byte
			// in the file is one of TOLERATED_CHECKSUMS.
			for (int i = 0; i < FirmwareConstants.TOLERATED_CHECKSUMS.length; i++)
			{
				if (Byte.compare(FirmwareConstants.TOLERATED_CHECKSUMS[i], foundChecksum) == 0)
				{
					foundException = true;
				}
			}
			if (!lenient || (lenient && !foundException))
			{
				LogBuffer.logMessage(logSource, Severity.Error, "HexFile Extended Linear Address line checksum error (line " + (lineNo + 1) + "): " + line);
				return -999;
			}
		}

		// Example: 0x0800 gives a base of 0x08000000. The low 16 bits are always zero, so the
		// result cannot equal the -999 error value.
		return extAddress << 16;
	}
	
	/****************************************************************************************************************************
	 * parseExtSegmentAddress
	 * 
	 * Examine and parse Extended Segment Address Record line.  The 16-bit value from the body of the line is shifted left
	 * by 4 bits to form the base address.  Line will begin with ":02000002"...
	 *  -Checksum: Add all bytes of the line: length, all address, and all data bytes. The result (sum) should be 0 since the checksum
	 *             byte is the 2's complement.
	 * 
	 * @param line		- The line from the file being parsed
	 * @param lineNo	- The current line number from the file being parsed
	 * 
	 * @return			- The base address in extended segment format {mid-16 bits of data address (from line), lowest nibble (hex digit) is 0x0}
	 */
	protected final int parseExtSegmentAddress(String line, int lineNo)
	{
		int extAddress;
		byte checksum;
		
		if (!line.startsWith(EXT_SEGMENT_PREFIX))
		{
			LogBuffer.logMessage(logSource, Severity.Error, "Illegal Extended Segment Address Record line received (line " + (lineNo + 1) + "): " + line);
			return -999;
		}
		
		try
		{
			extAddress = Integer.parseInt(line.substring(9, 13), 16);
			// 0x04 is the length byte 0x02 plus the type byte 0x02.
			checksum = (byte) (0x04 + extAddress + (extAddress >> 8));
		} catch (Exception ex)
		{
			LogBuffer.logMessage(logSource, Severity.Error, "Illegal Extended Segment Address Record line received (line " + (lineNo + 1) + "): " + line);
			return -999;
		}

		// offset of checksum byte value
		int checksumOffset = EXT_SEGMENT_PREFIX.length() + 4;  // 4 characters for the 16-bit segment
		byte foundChecksum;
		try
		{
			foundChecksum = parseByte(line, checksumOffset);
			checksum += foundChecksum;
		} catch (Exception ex)
		{
			LogBuffer.logMessage(logSource, Severity.Error, "Illegal Extended Segment Address Record line received (line " + (lineNo + 1) + "): " + line);
			return -999;
		}
		
		if (checksum != 0)
		{
			boolean foundException = false;
			for (int i = 0; i < FirmwareConstants.TOLERATED_CHECKSUMS.length; i++)
			{
				if (Byte.compare(FirmwareConstants.TOLERATED_CHECKSUMS[i], foundChecksum) == 0)
				{
					foundException = true;
				}
			}
			if (!lenient || (lenient && !foundException))
			{
				LogBuffer.logMessage(logSource, Severity.Error, "HexFile Extended Segment Address line checksum error (line " + (lineNo + 1) + "): " + line);
				return -999;
			}
		}

		// Example: a segment of 0x1200 gives a base of 0x12000.
		return extAddress << 4;
	}
	
	/****************************************************************************************************************************
	 * parseStartLinearAddress
	 * 
	 * Examine and parse Start Address Record line.  The 32-bit start address is taken from the body of the line.
	 * Line will begin with ":04000005"...
	 *  -Checksum: Add all bytes of the line: length, all address, and all data bytes. The result (sum) should be 0 since the checksum
	 *             byte is the 2's complement.
	 * 
	 * @param line		- The line from the file being parsed
	 * @param lineNo	- The current line number from the file being parsed
	 * 
	 * @return			- Returns the start address as int, or -999 in case of an error
	 */
	protected final int parseStartLinearAddress(String line, int lineNo)
	{
		int startAddress;
		byte checksum;
		
		if (!line.startsWith(START_LINEAR_PREFIX))
		{
			LogBuffer.logMessage(logSource, Severity.Error, "Illegal Start Address Record line received (line " + (lineNo + 1) + "): " + line);
			return -999;
		}
		
		try
		{
			startAddress = Integer.parseInt(line.substring(9, 17), 16); // 32 bit address
			// 0x09 is the length byte 0x04 plus the type byte 0x05. Each shift adds one address
			// byte to the running byte sum.
			checksum = (byte) (0x09 + startAddress + (startAddress >> 8) + (startAddress >> 16) + (startAddress >> 24)); // add the bytes that make up the  address
		} catch (Exception ex)
		{
			LogBuffer.logMessage(logSource, Severity.Error, "Illegal Start Address Record line received (line " + (lineNo + 1) + "): " + line);
			return -999;
		}

		// offset of checksum byte value
		int checksumOffset = START_LINEAR_PREFIX.length() + 8;  // 8 characters for the 32-bit address
		byte foundChecksum;
		try
		{
			foundChecksum = parseByte(line, checksumOffset);
			checksum += foundChecksum;
		} catch (Exception ex)
		{
			LogBuffer.logMessage(logSource, Severity.Error, "Illegal Start Address Record line received (line " + (lineNo + 1) + "): " + line);
			return -999;
		}
		
		if (checksum != 0)
		{
			boolean foundException = false;
			for (int i = 0; i < FirmwareConstants.TOLERATED_CHECKSUMS.length; i++)
			{
				if (Byte.compare(FirmwareConstants.TOLERATED_CHECKSUMS[i], foundChecksum) == 0)
				{
					foundException = true;
				}
			}
			if (!lenient || (lenient && !foundException))
			{
				LogBuffer.logMessage(logSource, Severity.Error, "HexFile Start Address line checksum error (line " + (lineNo + 1) + "): " + line);
				return -999;
			}
		}
		
		return startAddress;
	}
	
	/**
	 * Unlike the other address records, the length here comes from the line itself. The type byte
	 * is added as the constant 3 rather than read. Returns 0 on success and -999 on error.
	 */
	protected final int parseStartSegmentAddress(String line, int lineNo)
	{
		byte length;
		byte checksum;
		int startAddress;
		
		if (!line.startsWith(":"))
		{
			LogBuffer.logMessage(logSource, Severity.Error, "2.HexFile line does not start with colon (line " + (lineNo + 1) + "): " + line);
			return -999;
		}
		
		try
		{
			length = parseByte(line, 1);
			checksum = length; 
		} catch (Exception ex)
		{
			LogBuffer.logMessage(logSource, Severity.Error, "3.Illegal Start Segment Address Record line received (line " + (lineNo + 1) + "): " + line);
			return -999;
		}
		
		try
		{
			startAddress = Integer.parseInt(line.substring(3, 7), 16); // 16 bit address
		} catch (Exception ex)
		{
			LogBuffer.logMessage(logSource, Severity.Error, "4.Illegal Start Segment Address Record line received (line " + (lineNo + 1) + "): " + line);
			return -999;
		}
		
		checksum += (byte) startAddress; 
		checksum += (byte) (startAddress >> 8);
		checksum += 3; // record type
		Byte[] dataBytes = new Byte[length & 0xff];
		int i;
		for (i = 0; i < dataBytes.length; i++)
		{
			try
			{
				dataBytes[i] = parseByte(line, 9 + (2 * i));
			} catch (Exception ex)
			{
				LogBuffer.logMessage(logSource, Severity.Error, "5.IllegalStart Segment Address Record line received (line " + (lineNo + 1) + "): " + line);
				return -999;
			}
			checksum += dataBytes[i];
		}
		
		int checksumOffset = 9 + (2 * i);
		byte foundChecksum;
		try
		{
			foundChecksum = parseByte(line, checksumOffset);
		} catch (Exception ex)
		{
			LogBuffer.logMessage(logSource, Severity.Error, "6.Illegal Start Segment Address Record line received (line " + (lineNo + 1) + "): " + line);
			return -999;
		}
		checksum += foundChecksum;
		
		if (checksum != 0)
		{
			boolean foundException = false;
			for (i = 0; i < FirmwareConstants.TOLERATED_CHECKSUMS.length; i++)
			{
				if (Byte.compare(FirmwareConstants.TOLERATED_CHECKSUMS[i], foundChecksum) == 0)
				{
					foundException = true;
				}
			}
			if (!lenient || (lenient && !foundException))
			{
				LogBuffer.logMessage(logSource, Severity.Error, "HexFile Start Segment Address Record line checksum error (line " + (lineNo + 1) + "): " + line);
				return -999;
			}
		}
		return 0;
	}
	
	/****************************************************************************************************************************
	 * parseDataRecord
	 * 
	 * Examine and parse Data Record line ("8-bit" type data).  A standard line typically looks like this: ":020000000203F9" where
	 * ":" begins the line, "02" is data byte count, "0000" is the 16-bit address, "00" is the type (00 == data), then the data
	 * bytes follow (in our sample above, the 2 bytes are "02","03"), then the 2's complement checksum at the end: "F9" = sum
	 * of all bytes, except ":" + 2's comp (adding the byte_count, address, and data bytes) equals 0.
	 * 
	 * @param line		- the line being parsed from the file
	 * @param lineNo	- the line number for the line being parsed from the file
	 * 
	 * @return			- This method will return an object of HexRecord type with information taken from reading the given line.
	 */
	protected final HexRecord parseDataRecord(String line, int lineNo)
	{
		byte length;
		byte checksum;
		int address;
		
		if (!line.startsWith(":"))
		{
			LogBuffer.logMessage(logSource, Severity.Error, "HexFile line does not start with colon (line " + (lineNo + 1) + "): " + line);
			return null;
		}
		
		try
		{
			length = parseByte(line, 1);
			
			checksum = length; // init to the hex number for "byte count" in the line
			address = Integer.parseInt(line.substring(3, 7), 16); // get the 16 bit address from the middle of the line
		} catch (Exception ex)
		{
			LogBuffer.logMessage(logSource, Severity.Error, "Illegal Data Record line received (line " + (lineNo + 1) + "): " + line);
			return null;
		}
		
		// Casting to byte keeps the sum modulo 256, which equals the low address byte plus the
		// high address byte. The 00 type byte adds nothing.
		checksum += (byte) (address + (address >> 8));  // add byte count and lower/upper address bytes to checksum
		int i;
		Byte[] dataBytes = new Byte[length & 0xff];
		
		// fill up dataBytes array with the parsed bytes of the line
		for (i = 0; i < dataBytes.length; i++)
		{
			try
			{
				dataBytes[i] = parseByte(line, 9 + (2 * i));
			} catch (Exception ex)
			{
				LogBuffer.logMessage(logSource, Severity.Error, "Illegal Data Record line received (line " + (lineNo + 1) + "): " + line);
				return null;
			}
			checksum += dataBytes[i]; // add the data byte to the cumulative checksum
		}
		
		// checksum offset
		int checksumOffset = 9 + (2 * i); // add 9 for the ":LLAAAATT" header: length byte, 16-bit address and record type
		byte foundChecksum;
		try
		{
			foundChecksum = parseByte(line, checksumOffset);
			checksum += foundChecksum;
		} catch (Exception ex)
		{
			LogBuffer.logMessage(logSource, Severity.Error, "Illegal Data Record line received (line " + (lineNo + 1) + "): " + line);
			return null;
		}
		
		if (checksum != 0)
		{
			boolean foundException = false;
			for (i = 0; i < FirmwareConstants.TOLERATED_CHECKSUMS.length; i++)
			{
				if (Byte.compare(FirmwareConstants.TOLERATED_CHECKSUMS[i], foundChecksum) == 0)
				{
					foundException = true;
				}
			}
			if (!lenient || (lenient && !foundException))
			{
				LogBuffer.logMessage(logSource, Severity.Error, "HexFile Data Record line checksum error (line " + (lineNo + 1) + "): " + line);
				return null;
			}
		}

		// The address is the 16-bit offset from the line only. No base address is applied here.
		return new HexRecord(address, dataBytes);
	}
	
	// parses a byte of the Hex file from character input
	protected final byte parseByte(String line, int index) throws Exception
	{
		int next;
		try
		{
			next = Integer.parseInt(line.substring(index, index + 2), 16);
		} catch (Exception ex)
		{
			throw new Exception();
		}
		return (byte) next;
     }

	public final boolean write(String[][] saveTable, String fileName, WriteMode pMode)
	{
		boolean success = true;
		int offset;
		String data, output, byteCount, line;
		HexNumber lineAddress;
		byte checksum;
		
		// OPEN and OPEN_AND_EOF truncate the file on the first writeFile call. APPEND and EOF add
		// to an existing file.
		appendMode = !pMode.equals(WriteMode.OPEN);
		appendMode = appendMode && !pMode.equals(WriteMode.OPEN_AND_EOF);
		
		// saveTable rows are {hex address, hex data}. When the first address fits in 16 bits, no
		// extended record is written and offsets use the current baseAddress, which starts at 0.
		lineAddress = new HexNumber(saveTable[0][0]);
		output = new String();
		output = appendSegmentRecord(output, lineAddress);
		for (int row = 0; row < saveTable.length; row++)
		{
			data = saveTable[row][1];
			byteCount = String.format("%02X", data.length()/2);
			data = FlashUtils.padField(data, Integer.parseInt(byteCount, 16) * 2, row, logSource, "0");
			
			// find the offset of this individual line from the current 16-bit address 
			lineAddress = new HexNumber(saveTable[row][0]);
			offset = (int) lineAddress.getValue() - baseAddress;
			// Crossing the 64 KB window starts a new extended linear record based on this row's
			// address.
			if (offset > 65535)
			{
				output = appendSegmentRecord(output, lineAddress);
				offset = (int) lineAddress.getValue() - baseAddress;
			}
			
			// Example: data "0203" at offset 0 gives ":020000000203F9".
			line = byteCount + String.format("%04X", offset) + DATA_TYPE + data;
			checksum = checksum(line);
			output += ":" + line + String.format("%02X", checksum) + "\n";
			
			// break up I/O writing so we don't use up a lot of memory with a really long string
			if (output.length() >= 1000000)
			{
				// The non-short-circuit & keeps writing the remaining chunks after a failure but
				// still reports it.
				success = success & writeFile(fileName, output);
				output = new String();
			}
		}
		// this should only output the EOF line if all entries in the save table have been output
		if (pMode.equals(WriteMode.EOF) || pMode.equals(WriteMode.OPEN_AND_EOF))
			output += EOF_LINE;
		
		success &= writeFile(fileName, output);
		return success;
	}

	/**
	 * appendSegmentRecord		This method writes a line in the hex file to denote which extended linear address to
	 * 							use for the rest of the hex file.
	 * 
	 * @param output			- the output file String to write to.
	 * @param lineAddress		- the address for the Extended Linear line record 
	 * 
	 * @return output
	 */
	protected final String appendSegmentRecord(String output, HexNumber lineAddress)
	{ 
		String hex, line;
		byte checksum;
		int lower;

		if ((int)lineAddress.getValue() > 0xFFFF)
		{
			// append new line for the extended linear address, since we're out of 16 bits for the rest of the file
			line = EXT_LINEAR_PREFIX;
			
			hex = lineAddress.getHexString();
			lower = Integer.parseInt(hex.substring(0, hex.length() - 4), 16);
			baseAddress = lower * Integer.parseInt("10000", 16); // store the address of the base address for this segment
			
			line += String.format("%04X", lower);
			
			checksum = checksum(line.substring(1)); // skip the colon for computing checksum
			output += line + String.format("%02X", checksum) + "\n";
		} else
		{
			// we don't have to bother with an extended segment record yet
		}
		
		return output;
	}

	protected boolean writeFile(String fileName, String output)
	{
		boolean success = true;
		BufferedWriter bw = null;
		FileWriter fw;
		try
		{
			// If the file cannot be opened, appendMode is left unchanged.
			fw = new FileWriter(fileName, appendMode);
		} catch (IOException ex)
		{
			return false;
		}
		bw = new BufferedWriter(fw);
		try
		{
			bw.write(output);
		} catch (IOException ex)
		{
			success = false;
		}
		
		try
		{
			bw.close();
		} catch (IOException ex)
		{
			success = false;
		}
		
		// this is only relevant for future writes, this instance of HexFile has already been written
		// future calls to write() on this instance will append to an existing hex file; use a new, 
		// separate instance of HexFile to write to a new file
		appendMode = true;
		
		return success;
	}
	
	/**
	 * Returns the two's complement of the byte sum of hex pairs. Pairs that fail to parse are
	 * skipped, and an odd final character is ignored. Example: "0200000000203" style bytes
	 * 02,00,00,00,02,03 sum to 0x07, giving 0xF9.
	 */
	protected byte checksum(String line)
	{
		byte checksum = 0;
		for (int i = 0; i < line.length() - 1; i += 2)
		{
			try
			{
				checksum += (byte)(Integer.parseInt(line.substring(i, i + 2), 16) & 0xFF);
			} catch (NumberFormatException ex)
			{
				
			}
		}
		checksum = (byte) (~checksum + 0x01);
		return checksum;
	}
	
	/**
	 * Null until parse() has run. The internal map itself is returned.
	 */
	public final HashMap getDataMap()
	{
		return dataMap;
	}

	public final List getBlocks()
	{
		return blocks;
	}

	/**
	 * Null until parse() succeeds. This is the padded, possibly trimmed image, not the raw
	 * records.
	 */
	public final byte[] getBytes()
	{
		return bytes;
	}
	
	public final int getFilledCount()
	{
		return filledCount;
	}
	
	public final int getStartAddress()
	{
		return startAddress;
	}
	
	public final int getEntryAddress()
	{
		return entryAddress;
	}
	
	public final void setDeviceType(MemoryType dt)
	{
		deviceType = dt;
	}
}
