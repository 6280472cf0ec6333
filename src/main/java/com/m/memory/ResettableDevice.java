/*
 * Gives memory devices a cast to AbstractMemoryDevice, also returned as their firmware target, and
 * a reset that runs ResetTask on a new thread.
 */
package com.m.memory;

import com.fensanex.FirmwareTarget;

public interface ResettableDevice extends FirmwareTarget
{
	default AbstractMemoryDevice getTarget() 
	{
		if(this instanceof AbstractMemoryDevice == false)
			return null;
		
		return (AbstractMemoryDevice) this;
	}
	
	public default void resetDeviceAsync()
	{
		new Thread(new ResetTask(this)).start();
	}
	
	int getSpeed();

	@Override
	default FirmwareTarget asFirmwareTarget() 
	{
		return getTarget();
	}
}
