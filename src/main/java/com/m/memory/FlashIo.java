/*
 * Reads or writes a whole range in one call, through the JTAG communicator when JTAG is active and
 * through the bootloader programmer otherwise. Each method runs the device's range check, then
 * lets a MemoryMapBase target translate the start address into a device address and memory type.
 * getSpeed returns the framework's default baud rate.
 */
package com.m.memory;

import com.Framework.DeviceUtils;
import com.Framework.Main.ProgrammerMain;
import com.Framework.MemoryType;
import com.Framework.PortAction;
import com.Framework.ProgrammingInterface;
import com.Framework.docking.ToolType;
import com.fensanex.ProgrammerFirmwareDownloader;
import com.m.d.memory.MemoryMapBase;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.ArrayList;
import java.util.Map.Entry;

public interface FlashIo extends ResettableDevice , ProgrammerFirmwareDownloader
{
	@Override
	default int getSpeed() 
	{
		return DeviceUtils.getDefaultBaudRate();
	}
	
	/**
	 * Returns null on a missing device, a failed range check or a nonzero bootloader status; the
	 * JTAG branch returns whatever jtag_read gives.
	 */
	default byte [] readOtpBytes(int startAddress , int length , int verifyBufferSize) 
	{
		AbstractMemoryDevice c = getTarget();
		if(c == null || 
		   c.getMemoryType() == null)
			return null;
		
		String msg = c.checkRange(startAddress, length, verifyBufferSize);
		if(msg != null) 
		{
			LogBuffer.log(c.memoryType , Severity.Error , msg);
			return null;
		}
		

		MemoryType memoryType  = c.getMemoryType();
		// translateAddress yields a pair of device address and owning memory type; both replace
		// the defaults.
		if(c.getTarget() instanceof MemoryMapBase) 
		{
			Entry<Integer, MemoryType> entry = ((MemoryMapBase)c.getTarget()).translateAddress(startAddress);
			startAddress = entry.getKey();
			memoryType 	 = entry.getValue();
		}

		if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) 
		{
			return ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(startAddress, length, memoryType , c.name, true);
		}
		else 
		{
			ArrayList<Object> returnValues;
			
			returnValues = ProgrammerMain.getFramework().getBootloaderProgrammer().readFlash(startAddress , length , c.name , PortAction.OPEN_CLOSE, 
					c.getSpeed(), memoryType);

			// Element 0 is a status code where 0 means success; element 1 then holds the data as
			// integers, converted to bytes.
			if((Integer)returnValues.get(0) == 0)
				return DeviceUtils.toByteArray((ArrayList<Integer>) returnValues.get(1));
			else
				return null;
		}
	}
	
	default boolean writeData(byte srcData [] , int startAddress , int verifyBufferSize) 
	{
		AbstractMemoryDevice c = getTarget();
		if(c == null || 
		   c.getMemoryType() == null)
			return false;
		
		String msg = c.checkWriteRange(startAddress, srcData, verifyBufferSize);
		
		if(msg != null) 
		{			
			LogBuffer.log(c.memoryType , Severity.Error , msg);
			return false;
		}

		MemoryType memoryType  = c.getMemoryType();
		if(c.getTarget() instanceof MemoryMapBase) 
		{
			Entry<Integer, MemoryType> entry = ((MemoryMapBase)c.getTarget()).translateAddress(startAddress);
			startAddress = entry.getKey();
			memoryType 	 = entry.getValue();
		}
		
		if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) 
		{
			return ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_burn(srcData, startAddress, memoryType , c.name, false , false);
		}
		else 
		{
			boolean repeatAtFailure = false;
		
			// Retrying is disabled only when the memoryType field equals ToolType.RF; a null field
			// enables it.
			if(c.memoryType != null && c.memoryType.equals(ToolType.RF)) 
				repeatAtFailure = false;
			else
				repeatAtFailure = true;
			
			if(ProgrammerMain.getFramework().getBootloaderProgrammer().writeFlash(startAddress, srcData, c.name, c.getSpeed(), repeatAtFailure , memoryType) == 0)
				return true;
			else
				return false;
		}
	}
}
