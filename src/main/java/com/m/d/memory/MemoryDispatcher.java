/*
 * Picks one of two memory back ends from the chip family and forwards each memory operation to it.
 * getTarget returns the SectorMemory for DA14585_586, DA1453x and DA1458x. It returns the image
 * builder for DA1459x, DA1468x, DA1469x and DA1470x, and null for any other family. Both back ends
 * are built in the constructor, and the family is fixed there. getMaxSize is the only method that
 * can answer by itself, using the name stored by setMemoryName, so on DA1470x and DA1459x
 * setMemoryName has to be called before getMaxSize.
 */
package com.m.d.memory;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.Framework.MemoryType;
import com.Framework.docking.ToolType;
import com.fensanex.FirmwareTarget;
import com.m.memory.AbstractMemoryDevice;
import com.m.memory.ChunkedFlashIo;
import com.m.memory.EraseVerifier;
import com.m.memory.FlashIo;
import com.m.memory.FlashOperations;
import com.m.memory.MemoryTarget;
import com.galvatro.keys.DeviceImageBuilder;

import java.util.ArrayList;

public class MemoryDispatcher extends AbstractMemoryDevice implements EraseVerifier, FlashOperations, ChunkedFlashIo, FlashIo {

	private final DeviceImageBuilder imageBuilder;
	private final SectorMemory sectorMemory;

	protected final ChipFamily chipFamily;
	private String memoryName;
	
	/**
	 * A null type gives null. Otherwise the dispatcher is for SPI memory and keeps the chip family
	 * that is current at this moment.
	 */
	public static MemoryDispatcher create(ToolType type) {
		if( type == null ) {
			return null;
		}

		return new MemoryDispatcher(type, MemoryType.SPI, AbstractMain.getChipFamily());
	}

	@Override
	public AbstractMemoryDevice getTarget() {
		switch (chipFamily) {
		case DA14585_586:
		case DA1453x:
		case DA1458x:
			return sectorMemory;
		case DA1459x:
		case DA1468x:
		case DA1469x:
		case DA1470x:
			return imageBuilder;
		default:
			return null;
		}
	}

	/**
	 * Both back ends exist from the start, and getTarget chooses between them again on every call
	 * instead of caching the choice.
	 */
	protected MemoryDispatcher(ToolType type, MemoryType memoryType, ChipFamily chipFamily) {
		super(type, memoryType);
		this.chipFamily = chipFamily;
	
		this.imageBuilder = DeviceImageBuilder.create(type);
		this.sectorMemory = new SectorMemory(type, memoryType);
	}
	
	@Override
	public int getMaxSize() {
		// On DA1470x and DA1459x the memory name picks the size, so memoryName must already be
		// set, because it starts as null. A name that matches none of the listed cases falls
		// through to the target's own size.
		if(chipFamily.equals(ChipFamily.DA1470x)) {
			if(this.memoryName.equalsIgnoreCase("OQSPI"))
				return AbstractMain.getQspiMemLength();
			else if(this.memoryName.equalsIgnoreCase("QSPI"))
				return AbstractMain.getQspiMemLengthDa1470x();
		} else if(chipFamily.equals(ChipFamily.DA1459x)) {
			if(this.memoryName.equalsIgnoreCase("QSPI"))
				return AbstractMain.getQspiMemLengthDa1459x();
			if(this.memoryName.equalsIgnoreCase("EFLASH"))
				return AbstractMain.getFlashMemLengthDa1459x();
		}
		return getTarget().getMaxSize();
	}

	@Override
	public byte[] readBytes(int address, int length) {
		return getTarget().readBytes(address, length);
	}

	@Override
	public byte[] transformData(byte[] data) {
		return getTarget().transformData(data);
	}

	@Override
	public boolean writeBytes(int address, byte[] data) {
		return getTarget().writeBytes(address, data);
	}

	@Override
	public int getSpeed() {
		return getTarget().getSpeed();
	}

	/**
	 * This method and the three below cast the target to MemoryTarget, so the selected back end
	 * has to implement that interface.
	 */
	@Override
	public AbstractMemoryDevice asMemoryDevice() {
		return ((MemoryTarget) getTarget()).asMemoryDevice();
	}

	@Override
	public boolean transfer(int address, int length, int maxSize, int eraseBlockSize, boolean doVerification) {
		return ((MemoryTarget) getTarget()).transfer(address, length, maxSize, eraseBlockSize, doVerification);
	}

	@Override
	public byte getByteOrder() {
		return ((MemoryTarget) getTarget()).getByteOrder();
	}

	@Override
	public boolean verify(int address, int length) {
		return ((MemoryTarget) getTarget()).verify(address, length);
	}

	@Override
	public boolean download(boolean isHexData) {
		return getTarget().download(isHexData);
	}

	@Override
	public ArrayList parseRange(String memAddrArg, String memSizeArg, boolean isLenInKB, int maxSize) {
		return getTarget().parseRange(memAddrArg, memSizeArg, isLenInKB, maxSize);
	}
	
	/**
	 * The name is also passed to the image builder when one was created, so the size lookup here
	 * and the builder use the same memory.
	 */
	public void setMemoryName(String memoryName) {
		this.memoryName = memoryName; // e.g. OQSPI, QSPI or EFLASH
		if(imageBuilder != null) {
			imageBuilder.setMemoryType(memoryName);
		}
	}
	
	/**
	 * The active back end itself is returned as the firmware target.
	 */
	@Override
	public FirmwareTarget asFirmwareTarget() {
		return getTarget();
	}
	
}
