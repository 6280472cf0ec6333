/*
 * Moves data between the host and a memory device in pieces no larger than
 * ToolSettings.maxChunkSize, over UART or JTAG as the framework's active mode selects. readData
 * and writeData both resolve the device with getTarget, run the device's own range check, call
 * storeOnBoard(false), then loop over chunks and stop at the first failure. Only after a complete
 * transfer can each re-enable the connection status checker of the interface in use. getSpeed
 * resolves to the BoardFirmwareDownloader default.
 */
package com.m.memory;

import com.Framework.Main.ProgrammerMain;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.fensanex.BoardFirmwareDownloader;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.Arrays;

public interface ChunkedFlashIo extends ResettableDevice , BoardFirmwareDownloader
{
	@Override
	default int getSpeed() 
	{
		return BoardFirmwareDownloader.super.getSpeed();
	}
	
	/**
	 * Returns the bytes read, or null when there is no device or memory type, the range check
	 * fails, or any chunk is missing, short or cannot be copied; nothing partial is ever returned.
	 */
	default byte[] readData(int startAddress , int length , int verifyBufferSize , int speed , boolean enableConnectionStatusChecker) 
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
		
		storeOnBoard(false);

		byte 		rv []	 	 = 				new byte[length];
		byte 		chunk []   	 = 				null;
		int 		batchLength  = 				0;
		int 		offset 		 = 				0;
				
		while(offset < length) 
		{
			chunk = null;
			
			int diff = length - offset;
		
			if(diff == 0)
				break;
			// Caps each request: a length of 10000 with a cap of 4096 gives reads of 4096, 4096
			// and 1808 bytes at offsets 0, 4096 and 8192.
			if(diff > ToolSettings.maxChunkSize) 
			{
				diff = ToolSettings.maxChunkSize;
			}

			// If the active mode is neither UART nor JTAG, chunk stays null and the read fails
			// just below.
			if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART)
				chunk = ProgrammerMain.getFramework().getUartController().readBlock(startAddress + offset, diff, speed, c.name, false , c.getMemoryType().toString());	
			else if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG)
				chunk = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(startAddress + offset , diff, c.getMemoryType() , c.name , false);

			if(chunk == null || chunk.length == 0) 
			{
				LogBuffer.log(c.memoryType , Severity.Error , "Error: Failed reading " + diff + " bytes from offset 0x" + String.format("%02X", startAddress+ offset));
				return null;
			}
			else if(chunk.length != diff) 
			{
				// A short read is treated as failure rather than retried, so rv is never returned
				// with a gap.
				LogBuffer.log(c.memoryType , Severity.Error , "Error: Read " + chunk.length + " bytes while expecting " + diff + " bytes.");
				return null;
			}
			else 
			{
				/* Data are append into the rv array */
				LogBuffer.log(c.memoryType , Severity.Info , "Read " + chunk.length + " bytes from offset 0x" + String.format("%02X", startAddress+ offset));
				try 
				{
					System.arraycopy(chunk, 0, rv, batchLength, chunk.length);
					// batchLength and offset advance together, so the next chunk lands right after
					// this one in rv and is requested from startAddress plus the same offset.
					batchLength += diff;
					offset += diff;
				} 
				catch (Exception e) 
				{
					LogBuffer.log(c.memoryType, Severity.Error, "Unknown error.");
					return null;
				}
			}
		}
		// Reached only when every chunk succeeded; early returns leave the checker as it was.
		if(enableConnectionStatusChecker) 
		{
			if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) 
			{
				ProgrammerMain.getFramework().getUartController().enableConnectionStatusChecker();
			} 
			else if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) 
			{
				ProgrammerMain.getFramework().getJtagManager().getCommunicator().enableConnectionStatusChecker();
			}
		}
		return rv;
	}
	
	/**
	 * Returns true only if every chunk was burned; length goes only to the range check, while the
	 * chunk loop covers all of srcData.
	 */
	default boolean writeData(int startAddress , byte srcData [] , int length , int speed , boolean enableConnectionStatusChecker) 
	{
		AbstractMemoryDevice c = getTarget();
		if(c == null || 
		   c.getMemoryType() == null)
			return false;
		
		String msg = c.checkWriteRange(startAddress, srcData, length);
		
		if(msg != null) 
		{			
			LogBuffer.log(c.memoryType , Severity.Error , msg);
			return false;
		}
		
		storeOnBoard(false);

		boolean status  	= 				false;
		int     diff 		= 				0;
		int 	offset 		=				0;
			
		int chunkLength = srcData.length;
		
		while(offset < chunkLength) 
		{
			// Reset on each pass so that an active mode other than UART or JTAG leaves it false
			// and fails the write.
			status = false;
			
			diff = chunkLength - offset;
		
			if(diff == 0)
				break;
			if(diff > ToolSettings.maxChunkSize) 
			{
				diff = ToolSettings.maxChunkSize;
			}

			// Arrays.copyOfRange gives each call a fresh array holding just this chunk of srcData.
			if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART)
				status = 
				ProgrammerMain.getFramework().getUartController().connectAndWriteMemory(Arrays.copyOfRange(srcData , offset, offset + diff) , startAddress + offset, 
					diff, speed, c.getMemoryType().toString(), false , c.getMemoryType().toString(), false);
			else if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG)
				
			status = 
				ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_burn(Arrays.copyOfRange(srcData , offset, offset + diff) , startAddress + offset,
					 c.getMemoryType(), c.getMemoryType().toString(), false, false);

			if(!status) 
			{
				LogBuffer.log(c.memoryType , Severity.Error , "Failed burning chunk with size " + diff + " bytes at offset 0x" + String.format("%02X", startAddress + offset));
				return false;
			}
			else 
			{
				// Progress is logged only for chunks before the last, so the final chunk produces
				// no Info line.
				if(offset + diff < chunkLength)
					LogBuffer.log(c.memoryType , Severity.Info , "Burned chunk with size " + diff + " bytes at offset 0x" + String.format("%02X", startAddress+ offset));
				offset += diff;
			}
		}
		
		if(enableConnectionStatusChecker) 
		{
			if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) 
			{
				ProgrammerMain.getFramework().getUartController().enableConnectionStatusChecker();
			} 
			else if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) 
			{
				ProgrammerMain.getFramework().getJtagManager().getCommunicator().enableConnectionStatusChecker();
			}
		}
		return true;
	}
}
