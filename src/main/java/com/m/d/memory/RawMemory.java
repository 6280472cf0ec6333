/*
 * A memory device sized by the EEPROM length. It erases by writing a fill buffer and frames
 * outgoing data as preamble, length, XOR checksum, zero padding and block-aligned data. The erase
 * fill is held in eraseFillValue and exposed through getByteOrder. A caller sets it with
 * setEraseFillValue before transfer, and transfer resets it to 0 on both the range-error path and
 * the normal path. transformData picks the long frame on DA14585_586 once the data reaches
 * LONG_FRAME_THRESHOLD, and the short frame otherwise.
 */
package com.m.d.memory;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.MemoryType;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.memory.AbstractMemoryDevice;
import com.m.memory.ChunkedFlashIo;
import com.m.memory.EraseVerifier;

public class RawMemory extends AbstractMemoryDevice implements EraseVerifier, ChunkedFlashIo {
	private byte eraseFillValue = 0;

	public RawMemory(ToolType type, MemoryType t) { super(type, t); }
	
	@Override
	public int getMaxSize() {
		return AbstractMain.getEepromMemLength();
	}

	@Override
	public final byte[] readBytes(int address, int length) {
		return readData(address, length, getMaxSize(), getSpeed(), true);
	}

	@Override
	public final boolean writeBytes(int address, byte[] data) {
		return writeData(address, data, getMaxSize(), getSpeed(), true);
	}

	/**
	 * The erase is a single ordinary write of the fill pattern. It passes eraseBlockSize where
	 * readBytes and writeBytes pass the speed.
	 */
	@Override
	public final boolean transfer(int address, int length, int maxSize, int eraseBlockSize, boolean doVerification) {
		String rangeError = checkRange(address, length, maxSize);
		if (rangeError != null) {
			LogBuffer.log(memoryType, Severity.Error, rangeError);
			setEraseFillValue((byte) 0);
			return false;
		}

		int i = 0;
		boolean res = false;
		// Each fill byte is 0x00 when the fill value is 0 and 0xFF for any other value, so setting
		// 1 erases to 0xFF.
		byte[] bytes = new byte[length];
		
		// erasing writes the fill value over the whole range
		for (i=0; i<bytes.length; i++)
			bytes[i] = (byte) (getByteOrder() == 0 ? 0 : 255);
		
		LogBuffer.log(memoryType, Severity.Info, String.format("Started erasing from 0x%02X to 0x%02X", address, address+length));
		res = writeData(address, bytes, maxSize, eraseBlockSize, true);
		if (res)
			LogBuffer.log(memoryType, Severity.Info, "Memory erasing completed successfully.");
		else
			LogBuffer.log(memoryType, Severity.Error, "Memory erasing failed.");
		
		// Verification runs only after a successful erase.
		if (res && doVerification)
			res = res && verify(address, length);

		
		// Resetting here means the next transfer erases with 0x00 unless the fill value is set
		// again.
		setEraseFillValue((byte) 0);
		return res;
	}

	@Override
	public byte getByteOrder() { return eraseFillValue; }
	public void setEraseFillValue(byte eraseFillValue) { this.eraseFillValue = eraseFillValue; }

	@Override
	public final byte[] transformData(byte[] data) {
		if ( AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586) && data.length >= ToolSettings.LONG_FRAME_THRESHOLD )
			return buildLongFrame(data);
		else
			return buildShortFrame(data);
	}

	/**
	 * The header holds the original data length, not the padded length. The checksum is taken over
	 * the padded data.
	 */
	private byte[] buildLongFrame(byte[] data) {
		byte[] preamble = ToolSettings.RAW_PREAMBLE;

		byte[] packetLength = DeviceUtils.intToBytes(data.length);

		byte[] eflashData = data;
		byte[] alignedData = padToBlockSize(eflashData);

		byte xorChecksum = FlashUtils.xorChecksum(alignedData);

		// Counts the header bytes written below: the preamble, two zero bytes, every length byte
		// except the first, and one checksum byte.
		int preambleLen = preamble.length + 2 + packetLength.length - 1 + 1; 
		// The header plus this padding fill one BLOCK_SIZE, so the padded data starts at offset
		// BLOCK_SIZE.
		int paddingLen = ToolSettings.BLOCK_SIZE - preambleLen;

		byte[] res = new byte[preambleLen + paddingLen + alignedData.length];
		
		int i=0, j=0;
		for (j=0; j<preamble.length; j++)
			res[i++] = preamble[j];

		for (j=0; j<2; j++)
			res[i++] = 0;

		for (j=1; j<packetLength.length; j++)
			res[i++] = packetLength[j];

		for (j=0; j<1; j++)
			res[i++] = xorChecksum;

		for (j=0; j<paddingLen; j++)
			res[i++] = 0;

		for (j=0; j<alignedData.length; j++)
			res[i++] = alignedData[j];

		return res;
	}

	/**
	 * Same layout as the long frame, but with every byte of the short-encoded length and without
	 * the two zero bytes.
	 */
	private byte[] buildShortFrame(byte[] data) {
		byte[] preamble = ToolSettings.RAW_PREAMBLE;

		byte[] packetLength = DeviceUtils.shortToBytes(data.length);
		byte[] eflashData = data;
		byte[] alignedData = padToBlockSize(eflashData);
		byte xorChecksum = FlashUtils.xorChecksum(alignedData);

		int preambleLen = preamble.length + packetLength.length + 1;
		int paddingLen = ToolSettings.BLOCK_SIZE - preambleLen;

		// build data package to be sent
		byte[] res = new byte[preambleLen + paddingLen + alignedData.length];
		
		int i=0, j=0;
		for (j=0; j<preamble.length; j++)
			res[i++] = preamble[j];

		for (j=0; j<packetLength.length; j++)
			res[i++] = packetLength[j];

		for (j=0; j<1; j++)
			res[i++] = xorChecksum;

		for (j=0; j<paddingLen; j++)
			res[i++] = 0;

		for (j=0; j<alignedData.length; j++)
			res[i++] = alignedData[j];
		
		i=0; j=0;
		byte[] chunk = new byte[preamble.length + packetLength.length + 1 + paddingLen];
		
		for (j=0; j<preamble.length; j++)
			chunk[i++] = preamble[j];

		for (j=0; j<packetLength.length; j++)
			chunk[i++] = packetLength[j];

		for (j=0; j<1; j++)
			chunk[i++] = xorChecksum;

		for (j=0; j<paddingLen; j++)
			chunk[i++] = 0;

		return res;
	}

	/**
	 * Counts up to the next multiple of BLOCK_SIZE. For example, if BLOCK_SIZE were 64, 100 bytes
	 * would gain 28 to reach 128. An aligned or empty array is returned as it is. The added bytes
	 * are zero because new Java arrays start zeroed.
	 */
	private byte[] padToBlockSize(byte[] data) {
		int bytesToAdd = 0;
		for (int i = data.length; i % ToolSettings.BLOCK_SIZE != 0; i++) {
			bytesToAdd++;
		}

		if (bytesToAdd > 0) {
			int oldLen = data.length;
			byte[] aligned = new byte[oldLen + bytesToAdd];

			int i = 0;
			for (i=0; i<oldLen; i++)
				aligned[i] = data[i];
			for (i=i; i<bytesToAdd; i++)
				aligned[i] = 0;

			return aligned;
		} else
			return data;
	}
	
}
