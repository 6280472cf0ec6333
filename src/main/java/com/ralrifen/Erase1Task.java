/*
 * Runs on its own thread: it sets the shared accessor's erase fill value to 1, then calls
 * readToTable over the offset-to-endAddress range bounded by the memory size. memoryAccessor must
 * be a RawMemory, or the cast throws.
 */
package com.ralrifen;

import com.Framework.ToolSettings;
import com.m.d.memory.RawMemory;

class Erase1Task implements Runnable
{
	final Erase1Listener parent;
	
	Erase1Task(Erase1Listener parent) 
	{
		this.parent = parent;
	}
	
	@Override
	public void run() 
	{
		// erase by filling the range with 1
		((RawMemory)this.parent.owner.memoryAccessor).setEraseFillValue((byte) 1);
		this.parent.owner.readToTable(this.parent.owner.memoryAccessor.parseRange(this.parent.owner.getControls().getOffsetField().getText(),String.format("0x%08X", Integer.valueOf(ToolSettings.endAddress)),false, this.parent.owner.getMemorySize()), true, true);
	}
}
