/*
 * Supplies the MemoryTarget operations for devices that are both AbstractMemoryDevice and FlashIo:
 * erasing a range, checking the erase, and reporting a fill byte. transfer erases over JTAG or the
 * bootloader and, on success and when asked, calls verify with the untranslated address. Each
 * operation translates the start address through a MemoryMapBase target before talking to
 * hardware. Every method returns false or 0 when asMemoryDevice yields null.
 */
package com.m.memory;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ProgrammingInterface;
import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.MemoryType;
import com.m.d.memory.MemoryMapBase;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.Map.Entry;
import java.util.TreeMap;

public interface FlashOperations extends MemoryTarget
{	
	@Override
	default AbstractMemoryDevice asMemoryDevice() 
	{
		// Any other implementer gets null, which makes each operation here fail early.
		if(!(this instanceof AbstractMemoryDevice && this instanceof FlashIo))
			return null;
		
		return (AbstractMemoryDevice) this;
	}
	
	/**
	 * Erases startAddress up to startAddress plus length and returns whether the erase, and the
	 * optional verify, succeeded.
	 */
	@Override
	default boolean transfer(int startAddress, int length, int verifyBufferSize, int speed, boolean runPostVerify) 
	{
		AbstractMemoryDevice c = asMemoryDevice();
		if(c == null || 
		   c.getMemoryType() == null)
			return false;
		
		String msg = c.checkRange(startAddress, length, verifyBufferSize);
		if(msg != null) 
		{
			LogBuffer.log(c.memoryType , Severity.Error , msg);
			return false;
		}
		
		// Runs after the device's own check; both must return null to proceed.
		msg = checkRange(startAddress, length, verifyBufferSize);
		if(msg != null) 
		{
			LogBuffer.log(c.memoryType , Severity.Error , msg);
			return false;
		}
		
		boolean eraseStatus;
		// Keeps the untranslated address because verify does its own translation; passing the
		// translated one would translate it twice.
		int flashStartAddress = startAddress;
		
		LogBuffer.log(c.memoryType , Severity.Info , String.format("Started erasing from 0x%02X to 0x%02X" , startAddress , startAddress + length)); 
		
		MemoryType 			memoryType 				= 				c.getMemoryType();
	
		if(c.getTarget() instanceof MemoryMapBase) 
		{
			Entry<Integer, MemoryType> entry = ((MemoryMapBase)c.getTarget()).translateAddress(startAddress);
			startAddress = entry.getKey();
			memoryType 	 = entry.getValue();
		}
		
		if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) 
		{
			eraseStatus = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_erase_flash(c.name , false , startAddress , length , verifyBufferSize , memoryType);
		} 
		else 
		{
			eraseStatus = ProgrammerMain.getFramework().getBootloaderProgrammer().eraseFlashRange(startAddress, length, c.name, memoryType.toString(), speed, verifyBufferSize , memoryType) == 0;
		}
		if(eraseStatus) 
		{
			LogBuffer.log(c.memoryType , Severity.Info , "Memory erasing completed successfully.");
		} 
		else 
		{
			LogBuffer.log(c.memoryType , Severity.Error , "Memory erasing failed.");
		}
		
		// Verify runs only after a successful erase, so a failed erase is never followed by a
		// verify.
		if(eraseStatus && runPostVerify)
			eraseStatus = eraseStatus && verify(flashStartAddress, length);
		
		return eraseStatus;
	}
	
	/* Scans the family memory map for the EFLASH region; no range error is reported. */
	private String checkRange(int startAddress , int size, int verifyBufferSize) 
	{
		String 					rv 					= 				null;
		
		int 					eflashStartaddress 	= 				0;
		
		int						eflashSize			=				0;
		
		TreeMap<Integer, ? extends Entry<String, Integer>> map = 
				AbstractMain.getFamilyResources().getEflashRegions();
		// TreeMap iterates keys in ascending order, so if several regions are named EFLASH the
		// highest key is kept.
		for(Integer key:map.keySet()) 
		{
			Entry<String , Integer> entry = map.get(key);
			if(entry.getKey().equals("EFLASH"))
				eflashStartaddress = key;
		}
		
		return rv;
	}

	/**
	 * Hands the check to FlashUtils for only verifyBufferSize bytes from the start address, over
	 * JTAG or the bootloader, and logs the outcome.
	 */
	@Override
	default boolean verify(int startAddress, int size) 
	{
		AbstractMemoryDevice c = asMemoryDevice();
		if(c == null || 
		   c.getMemoryType() == null)
			return false;
		
		int 				eflashStartAddress 		= 				0;
		
		if(AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) 
		{
			int eflashSize = 
					AbstractMain.getFamilyResources().getIntResource("EFLASH_M_START_ADDRESS", AbstractMain.getChipName(), ChipFamily.DA1459x);
			eflashStartAddress = AbstractMain.getFamilyResources().getIntResource("EFLASH_OTP_RO_START_ADDR", AbstractMain.getChipName(), ChipFamily.DA1459x);

			// On DA1459x the range is clamped to end at the sum of the two resources: a sum of
			// 0x8000 with start 0x7000 and size 0x2000 gives size 0x1000.
			if(startAddress + size > eflashSize + eflashStartAddress)
				size = eflashStartAddress + eflashSize - startAddress;
		}
		
		// Only this many bytes are checked: size 0x1000 with a global verify buffer of 256 checks
		// the first 256 bytes.
		int 				verifyBufferSize 		= 				Math.min(size, AbstractMain.getVerifyBufferSize());
		
		MemoryType 			memoryType 				= 				c.getMemoryType();
	
		// The clamp above used the untranslated address; translation happens only afterwards.
		if(c.getTarget() instanceof MemoryMapBase) 
		{
			Entry<Integer, MemoryType> entry = ((MemoryMapBase)c.getTarget()).translateAddress(startAddress);
			startAddress = entry.getKey();
			memoryType 	 = entry.getValue();
		}
		
		boolean verifyStatus;
		
		if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) 
		{
			verifyStatus = FlashUtils.verifyEraseViaJtag(startAddress , verifyBufferSize , 
					ProgrammerMain.getFramework().getJtagManager().getCommunicator(), memoryType.toString() , c.name , memoryType);
		} 
		else 
		{
			verifyStatus = FlashUtils.verifyEraseByReading(startAddress, verifyBufferSize, 
					ProgrammerMain.getFramework().getBootloaderProgrammer(), memoryType.toString() , c.name, c.getSpeed(), memoryType );
		}
		if(!verifyStatus) 
		{
			LogBuffer.log(c.memoryType , Severity.Error , "Verification failed.");
		} 
		else 
		{
			LogBuffer.log(c.memoryType , Severity.Info , "Verification succeeded. " + verifyBufferSize + " bytes read for verification.");
		}
		return verifyStatus;
	}

	/**
	 * Returns the fill byte for the device's memory type, or 0 when there is no device or type.
	 */
	@Override
	default byte getByteOrder() 
	{
		AbstractMemoryDevice c = asMemoryDevice();
		if(c == null || 
		   c.getMemoryType() == null)
			return 0;
		
		return DeviceUtils.getFillByte(c.getMemoryType());
	}
}
