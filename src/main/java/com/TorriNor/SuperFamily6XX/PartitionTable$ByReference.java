package com.TorriNor.SuperFamily6XX;

import com.sun.jna.Structure;

import java.util.List;

/**
 *
 * Structure containing data of partition table
 *
 ****************************************************************************************
 */
public class PartitionTable$ByReference extends PartitionTable implements Structure.ByReference
{

	/**
	 * Used where native code expects a pointer to the table rather than the table's contents.
	 */
	public PartitionTable$ByReference() 
	{
      super();
  	  read();
  }

	// Returns the order of the structure fields
	@SuppressWarnings("rawtypes")
	@Override
	protected List getFieldOrder()
	{
		return super.getFieldOrder();
	}
}
