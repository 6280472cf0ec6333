package com.m.memory;

import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.MemoryType;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.d.sections.MemoryRegion;
import com.fensanex.FirmwareTarget;
import com.talvivex.HexFile;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.ArrayList;

public abstract class AbstractMemoryDevice implements ResettableDevice
{
	public static AbstractMemoryDevice createFor(ToolType tt)
	{
		return MemoryTypeFactory.create(tt);
	}

	//---------------------------------------------------------------------------------

	public final ToolType memoryType;
	
	public final String name;
	
	private MemoryType busType;

	/**
	 * Creates device record.
	 */
	protected AbstractMemoryDevice(ToolType memoryType, MemoryType busType)
	{
		this.memoryType = memoryType;
		this.name = memoryType.name();
		setBusType(busType);
	}
	
	@Override
	public MemoryType getMemoryType()
	{
		return busType;
	}

	protected void setBusType(MemoryType busType)
	{
		this.busType = busType;
	}

	/**
	 * Transforms any {@code data} that may be raw for storage in the
	 * channel of this {@code Memory}.
	 * <p>
	 * Default implementation is to return {@code data} unchanged.
	 * 
	 * @param data	designates data to be stored in this {@code Memory}
	 * @return		formatted data for storage
	 */
	public byte[] transformData(byte[] data)
	{
		return data;
	}
	
	/**
	 * Checks a memory range defined by 'offset' and 'length' by
	 * checking if they would not go outside the max size of the memory.
	 * 
	 * @param offset the offset
	 * @param length the length
	 * @return <code>null</code> if 'offset' < max size and 'offset'+'length' <= max size,
	 * 			<b>ERROR_MESSAGE</b> string otherwise
	 */
	protected String checkRange(int offset, int length, int maxSize)
	{
		String ERROR_MESSAGE = null;
		
		// check if max size was set properly 
		if (ERROR_MESSAGE == null && maxSize <= 0)
		{
			ERROR_MESSAGE = "Error: Wrong memory's max size.";
		}

		// check if offset is right
		if (ERROR_MESSAGE == null && offset < 0)
		{
			ERROR_MESSAGE = "Error: Wrong offset.";
		}

		// check if length is OK
		if (ERROR_MESSAGE == null && (length < 0 || length == 0))		// would 0 length be ok ??
		{
			ERROR_MESSAGE = "Error: Wrong length size.";
		}

		// check if offset is bigger than chunk size
		if (ERROR_MESSAGE == null && (offset > maxSize))
		{
			ERROR_MESSAGE = "Error: Offset is bigger than memory size (" + maxSize + " bytes)";
		}

		// check if offset plus length is bigger than chunk size
		if (ERROR_MESSAGE == null && (offset + length > maxSize))
		{
			ERROR_MESSAGE = "Error: Offset plus length is bigger than memory size (" + maxSize + " bytes)";
		}

		return ERROR_MESSAGE;
	}
	
	/**
	 * Checks a memory range defined by 'offset' and 'length' by
	 * checking if they would not go outside the max size of the memory.
	 * 
	 * @param offset the offset
	 * @param data the array of bytes to be written starting at offset
	 * @return <code>null</code> if 'offset' < max size and 'offset'+'data.length' <= max size,
	 * 			<b>ERROR_MESSAGE</b> string otherwise
	 */
	public String checkWriteRange(int offset, byte[] data, int maxSize)
	{
		String ERROR_MESSAGE = null;
		
		// check if max size was set properly 
		if (ERROR_MESSAGE == null && maxSize <= 0)
		{
			ERROR_MESSAGE = "Error: Wrong memory's max size.";
		}

		// check if offset is right
		if (ERROR_MESSAGE == null && offset < 0)
		{
			ERROR_MESSAGE = "Error: Wrong offset.";
		}

		// check if the data parameter is OK
		if (ERROR_MESSAGE == null && (data == null || data.length < 0))	// would a data.length = 0 be OK ??
		{
			ERROR_MESSAGE = "Error: Invalid data.";
		}

		// check if offset is bigger than chunk size
		if (ERROR_MESSAGE == null && (offset > maxSize))
		{
			ERROR_MESSAGE = "Error: Offset is bigger than memory size (" + maxSize + " bytes)";
		}

		// check if offset plus length is bigger than chunk size
		if (ERROR_MESSAGE == null && (offset + data.length > maxSize))
		{
			ERROR_MESSAGE = "Error: Offset plus data's length is bigger than memory size (" + maxSize + " bytes)";
		}

		return ERROR_MESSAGE;
	}
	
	/**
	 * Reads user input on memory offset and length.<br>
	 * Returns a <code> List </code> with the length
	 * read at [0] and offset at [1]. < br>
	 * Returns <b>ERROR_RESULT</b> on error and
	 * it displays error or warning message string.
	 * 
	 * @param fromAddr user input for memory offset
	 * @param length user input for length of data
	 * @param isKB if true then length should be in KB and hex otherwise
	 * @return length and offset
	 */
	public ArrayList parseRange(String fromAddr, String length, boolean isKB, int maxSize)
	{
		int offset = parseOffset(fromAddr, maxSize);
		
		int radix = isKB ? 10 : 16;
		int len = parseLength(length, radix);
		if (offset < 0 || len < 0)
		{
 			return new OffsetLengthList(this);
 		}

		if (isKB)
		{
			len = (len == 0) ? ToolSettings.defaultLength : len * 1024;
		}
		// Clamps to the end of memory. Example: maxSize 0x1000, offset 0xF00, len 0x200 gives len
		// 0x100. parseOffset already rejects offset >= maxSize, so the clamped length is at least
		// 1.
		if (offset + len >= maxSize)
		{
			len = maxSize - offset;
		}

		ArrayList lengthOffset = new ArrayList();
 		lengthOffset.add(len);
 		lengthOffset.add(offset);
 		return lengthOffset;
	}
 
	/**
	 * Hex only. parseInt accepts a leading minus sign, hence the sign check, and values above
	 * 0x7FFFFFFF fail parsing. Errors are shown to the user and -1 is returned.
	 */
	private final int parseOffset(String fromAddr, int maxSize)
	{
		int offset = -1;
		try
		{
			offset = Integer.parseInt(DeviceUtils.stripHexPrefix(fromAddr), 16);
			if (offset < 0)
			{
				throw new NumberFormatException();
			}
		}
		catch(NumberFormatException e)
		{
			FlashUtils.logNotification(Severity.Error, "Please enter a valid positive hex number for memory offset", "Invalid memory offset!");
 			return -1;
		}
	
		if (offset >= maxSize)
		{				
			FlashUtils.logNotification(Severity.Error, "Memory offset can not be equal or greater than the maximum memory size (" + String.format("0x%08X", maxSize) + ").", "Invalid memory offset!");
 			return -1;
		}

		return offset;
	}

	/**
	 * Same -1 sentinel after a notification as parseOffset. Zero is accepted.
	 */
	private final int parseLength(String length, int radix)
	{
		int len = -1;
		try
		{
			len = Integer.parseInt(DeviceUtils.stripHexPrefix(length), radix);
			if (len < 0)
			{
				throw new NumberFormatException();
			}
		}
		catch(NumberFormatException e)
		{
			FlashUtils.logNotification(Severity.Error, "Please enter a valid positive number for length", "Invalid length!");
 			return -1;
		}

		return len;
	}
	
	/**
	 * Names not ending in "hex", in any case, are read as raw bytes, and any padding uses the
	 * memory's fill byte. Others are parsed with HexFile. A null or empty result is logged as an
	 * error and returned as is.
	 */
	public byte[] importFile(String fileName, boolean sw)
	{
		byte[] buf = null;
		if (!fileName.toLowerCase().endsWith("hex") && !fileName.toLowerCase().endsWith("ihex"))
		{
			buf = FlashUtils.readFileBytes(fileName, false, memoryType.name(), sw, null, DeviceUtils.getFillByte(getMemoryType()));
			
			if (FlashUtils.getPadding() > 0)
			{
				LogBuffer.log(ToolType.OI, Severity.Warning, "" + FlashUtils.getPadding() + " " + String.format("0x%02X", DeviceUtils.getFillByte(getMemoryType())) + " bytes added at the end of read data for padding.");
			}
		}
		else
		{
			HexFile hex = HexFile.create(fileName, false, memoryType.name());
			if (hex != null)
			{
				if (hex.parse() != null)
				{
					buf = hex.getBytes();
				}
			}
		}
		
		if (buf == null || (buf != null && buf.length <= 0))
		{
			LogBuffer.log(memoryType, Severity.Error, "Failed importing data from file " + fileName + ".");
		}
		
		return buf;
	}

	protected MemoryRegion region;
	
	@Override
	public final ToolType getFirmwareFile()
	{
		return memoryType;
	}
	
	public abstract int getMaxSize();

	public void setRegion(MemoryRegion region)
	{
		this.region = region;
	}

	@Override
	public FirmwareTarget asFirmwareTarget()
	{
		return getTarget();
	}

	public abstract boolean writeBytes(int offset, byte[] chunk);

	public abstract byte[] readBytes(int offset, int length);
}
