/*
 * Checks that an erase left memory blank. It reads back up to one verify buffer and searches for
 * the first byte that breaks the blank pattern selected by getByteOrder.
 */
package com.m.memory;

import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.m.log.LogBuffer;
import com.m.log.Severity;

public interface EraseVerifier extends MemoryTarget
{
	@Override
	default AbstractMemoryDevice asMemoryDevice()
	{
		// Only devices that are also ChunkedFlashIo qualify; for anything else verify fails at
		// once.
		return (this instanceof AbstractMemoryDevice && this instanceof ChunkedFlashIo)
			? (AbstractMemoryDevice) this
			: null;
	}

	@Override
	default boolean verify(int offset, int length)
	{
		AbstractMemoryDevice m = asMemoryDevice();
		if (m == null || m.getMemoryType() == null)
		{
			return false;
		}
	
		LogBuffer.log(m.memoryType, Severity.Info, "Reading memory to verify its contents after erase...");
		
		int maxRead = AbstractMain.getVerifyBufferSize();
		// Only min(length, buffer size) bytes are checked; for example, a length of 8192 with a
		// 4096 buffer verifies 4096 bytes.
		int z = Math.min(length, maxRead);
	
		byte[] ramData = m.readBytes(offset, z);
		if (ramData == null || ramData.length <= 0)
		{
			LogBuffer.log(m.memoryType, Severity.Error, "Failed reading memory.");
			return false;
		}
		
		int offs = -1;
		
		// Order 0 searches for a non-zero byte and order 1 for a byte that is not all ones. Any
		// other value leaves offs at -1, so the check passes.
		if (getByteOrder() == 0)
		{
			offs = DeviceUtils.findFirstNonZero(ramData);
		}
		else if (getByteOrder() == 1)
		{
			offs = DeviceUtils.findFirstNotAllOnesInBytes(ramData);
		}
		
		if (offs >= 0)
		{					
			LogBuffer.log(m.memoryType, Severity.Error, "Verification failed at address " + String.format("0x%02X", offset + offs));
			return false;
		}
	
		LogBuffer.log(m.memoryType, Severity.Info, "Verification succeeded. " + z + " bytes read for verification.");
		return true;
	}
}
