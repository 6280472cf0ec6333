/*
 * Run on the Swing event thread after a JTAG reset; sets progress to 1.
 */
package com.m.memory;

import com.Framework.FlashUtils;

class PostResetTask implements Runnable 
{
	final ResetTask resetTask;
	
	PostResetTask(ResetTask resetTask) 
	{
		this.resetTask = resetTask;
	}
	
	@Override
	public void run() 
	{
		FlashUtils.setProgress(1);
	}
}
