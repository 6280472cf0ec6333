/*
 * A memory device for sector-erased SPI memory, sized by the SPI length, which MemoryDispatcher
 * uses for DA14585_586, DA1453x and DA1458x. Reads and writes go through the parent's readData and
 * writeData. Erases are sent as a start address and sector count to the UART controller or the
 * JTAG communicator, whichever interface is active. computeSectorRange turns an address and length
 * into sector-aligned bounds. transformData frames data as SPI preamble, length and payload. On
 * DA14585_586 it uses an int length once the data reaches LONG_FRAME_THRESHOLD, and otherwise a
 * short length.
 */
package com.m.d.memory;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.MemoryType;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.memory.AbstractMemoryDevice;
import com.m.memory.ChunkedFlashIo;
import com.m.memory.EraseVerifier;

import java.util.ArrayList;

public class SectorMemory extends AbstractMemoryDevice implements EraseVerifier, ChunkedFlashIo {
	public SectorMemory(ToolType type, MemoryType t) { super(type, t); }

	@Override
	public int getMaxSize() {
		return AbstractMain.getSpiMemLength();
	}

	@Override
	public final byte[] readBytes(int address, int length) {
		return readData(address, length, getMaxSize(), getSpeed(), true);
	}

	@Override
	public final boolean writeBytes(int address, byte[] data) {
		return writeData(address, data, getMaxSize(), getSpeed(), true);
	}

	@Override
	public final boolean transfer(int address, int length, int maxSize, int eraseBlockSize, boolean doVerification) {
		String rangeError = checkRange(address, length, maxSize);
		if (rangeError != null) {
			LogBuffer.log(memoryType, Severity.Error, rangeError);
			return false;
		}
		
		storeOnBoard(false);
		
		boolean res = false;
		// length is End - Start with End inclusive; every sector from the one holding address to
		// the one holding address + length is erased. Example, default length 4096: 0x3800 with
		// 0x8FF erases 2 sectors, 0x5000 with 0x1000 erases 2 and 0x3000 with 0xFFF erases 1.
		int sectorsToErase = ((address % AbstractMain.getDefaultMemLength() + length) / AbstractMain.getDefaultMemLength()) + 1;

		LogBuffer.log(memoryType, Severity.Info, String.format("Started erasing from 0x%02X to 0x%02X (%d sectors)", address, address+length, sectorsToErase));

		// When neither UART nor JTAG is the active mode, no command is sent and res stays false,
		// so the erase is logged as failed.
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART ) {
			res = ProgrammerMain.getFramework().getUartController().connectAndWriteBlock(getSpeed(), name, false, address, sectorsToErase);
		}
		else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG ) {
			res = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_erase_flash(name, false, address, sectorsToErase, maxSize, MemoryType.SPI);
		}

		if (res)
			LogBuffer.log(memoryType, Severity.Info, "Memory erasing completed successfully.");
		else
			LogBuffer.log(memoryType, Severity.Error, "Memory erasing failed.");
		
		// Verification runs only after a successful erase, and only over the requested range.
		if (res && doVerification)
			res = res && verify(address, length);

		return res;
	}

	
	/**
	 * The range check with address 0 and length 1 serves only to validate maxSize. Unlike
	 * transfer, this method logs no success or failure message, and its verification covers 0 up
	 * to maxSize.
	 */
	public final boolean eraseAllMemory(int maxSize, int eraseBlockSize, boolean doVerification) {
		String rangeError = checkRange(0, 1, maxSize);
		if (rangeError != null) {
			LogBuffer.log(memoryType, Severity.Error, rangeError);
			return false;
		}
		
		storeOnBoard(false);
		
		boolean res = false;

		LogBuffer.log(memoryType, Severity.Info, "Started erasing all memory.");
		
		// -1 as start address and sector count selects the whole memory
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART ) {
			res = ProgrammerMain.getFramework().getUartController().connectAndWriteBlock(getSpeed(), name, false, -1, -1);
		}
		else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG ) {
			res = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_erase_flash(name, false, -1, -1, maxSize, MemoryType.SPI);
		}

		if (res && doVerification)
			res = res && verify(0, maxSize);

		return res;
	}
	
	/**
	 * A constant 1, where RawMemory returns a value that can be set.
	 */
	@Override
	public byte getByteOrder() { return (byte) 1; }

	
	/**
	 * Returns the first sector start, the last byte, the sector count and a flag that is 1 when
	 * the end was clipped to memorySize. Example with 4096-byte sectors: address 0x1800 and len
	 * 0x2000 give start 0x1000 and end (2+1)*4096 = 0x3000, so the list is 0x1000, 0x2FFF, 2, 0.
	 * The sector count is taken before clipping, so clipping does not change it.
	 */
	public final ArrayList computeSectorRange(int address, int len, int memorySize) {
		int firstSectorStart = (address / AbstractMain.getDefaultMemLength()) * AbstractMain.getDefaultMemLength();
		int lastSectorEnd;

		// When len equals the whole memory, the extra sector is not added.
		if (len == memorySize) {
			lastSectorEnd = (len / AbstractMain.getDefaultMemLength()) * AbstractMain.getDefaultMemLength();
		} else {
			lastSectorEnd = ((len / AbstractMain.getDefaultMemLength()) + 1) * AbstractMain.getDefaultMemLength();
		}

		int sectorLength = lastSectorEnd - firstSectorStart;
		int sectors = sectorLength / AbstractMain.getDefaultMemLength();

		int alignLastSector = 0;
		if (lastSectorEnd > memorySize) {
			alignLastSector = 1;
			lastSectorEnd = memorySize;
		}

		ArrayList res = new ArrayList();
		res.add(firstSectorStart);
		// Stored as an inclusive last address.
		res.add(lastSectorEnd - 1);
		res.add(sectors);
		res.add(alignLastSector);

		return res;
	}
	
	@Override
	public final byte[] transformData(byte[] data) {
		if ( AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586) && data.length >= ToolSettings.LONG_FRAME_THRESHOLD )
			return buildPrefixedFrame(data);
		else
			return buildFrame(data);
	}

	/**
	 * Keeps only the first five preamble bytes, then adds the int length and the raw data, with no
	 * checksum or padding.
	 */
	private final byte[] buildPrefixedFrame(byte[] data) {
		byte[] preamble = new byte[5];
		for (int i=0; i<preamble.length; i++)
			preamble[i] = ToolSettings.SPI_PREAMBLE[i];

		byte[] packetLength = DeviceUtils.intToBytes(data.length);

		// build data package to be sent
		byte[] res = new byte[preamble.length + packetLength.length + data.length];
		
		int i=0, j=0;
		for (j=0; j<preamble.length; j++)
			res[i++] = preamble[j];

		for (j=0; j<packetLength.length; j++)
			res[i++] = packetLength[j];

		for (j=0; j<data.length; j++)
			res[i++] = data[j];

		return res;
	}

	/**
	 * The full SPI preamble, then the short length, then the data unchanged.
	 */
	private byte[] buildFrame(byte[] data) {
		byte[] preamble = ToolSettings.SPI_PREAMBLE;

		byte[] packetLength = DeviceUtils.shortToBytes(data.length);

		// build data package to be sent
		byte[] res = new byte[preamble.length + packetLength.length + data.length];
		
		int i=0, j=0;
		for (j=0; j<preamble.length; j++)
			res[i++] = preamble[j];

		for (j=0; j<packetLength.length; j++)
			res[i++] = packetLength[j];

		for (j=0; j<data.length; j++)
			res[i++] = data[j];
		
		i=0; j=0;
		byte[] chunk = new byte[preamble.length + packetLength.length];
		
		for (j=0; j<preamble.length; j++)
			chunk[i++] = preamble[j];

		for (j=0; j<packetLength.length; j++)
			chunk[i++] = packetLength[j];

		return res;
	}
	
	
}
