/*
 * Defines the contract for memory that can transfer and verify ranges and report a byte order.
 */
package com.m.memory;

public interface MemoryTarget
{
    boolean transfer  (int address, int charLength, int chunkSize, int length, boolean bl);
	boolean verify    (int address, int length);

	byte getByteOrder();

	default AbstractMemoryDevice asMemoryDevice()
	{
		return (this instanceof AbstractMemoryDevice)
			? (AbstractMemoryDevice) this
			: null;
	}

	/**
	 * Returns false for a non-device or a device with no bus type. Otherwise it passes max size
	 * and speed as transfer's chunkSize and length arguments.
	 */
	default boolean transferDefault(int address, int length, boolean verify)
	{
		AbstractMemoryDevice m = (this instanceof AbstractMemoryDevice)
			? (AbstractMemoryDevice) this
			: null;

		return m == null || m.getMemoryType() == null
			? false
			: transfer(address, length, m.getMaxSize(), m.getSpeed(), verify);
	}
}
