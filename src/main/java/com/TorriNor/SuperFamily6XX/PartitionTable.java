package com.TorriNor.SuperFamily6XX;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Class containing data of partition table
 *
 ****************************************************************************************
 */

public class PartitionTable extends Structure
{
    public Pointer bufferPtr;

    public PartitionTable() {
    	 super();
    	// Copies the native memory behind this structure into bufferPtr, so the field holds native
    	// contents from construction on.
    	read();
    }

	// Returns the order of the structure fields
	@SuppressWarnings("rawtypes")
	@Override
	protected List getFieldOrder()
	{
		List<String> fieldOrder = new ArrayList<String>();
		fieldOrder.add("bufferPtr");
		return fieldOrder;
	}

	/**
	 *
	 * Structure containing data of partition table
	 *
	 ****************************************************************************************
	 */
	public static class ByReference extends PartitionTable implements Structure.ByReference
	{

		/**
		 * Used where native code expects a pointer to the table rather than the table's contents.
		 */
		public ByReference() 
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
}
