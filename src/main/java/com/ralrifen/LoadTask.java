/*
 * Fetches imported data on a background thread and keeps the old dataBuffer when the result is
 * null.
 */
package com.ralrifen;

class LoadTask implements Runnable 
{
	final LoadListener parent;
	
	LoadTask(LoadListener parent)
	{
	    this.parent = parent;
	}
	
	@Override
	public void run() 
	{
		byte[] data = this.parent.owner.getImportedData();
		if (data != null)
		{
			this.parent.owner.dataBuffer = data;
		}
	}
}
