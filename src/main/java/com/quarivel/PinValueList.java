/*
 * One-element list holding a pin selection, possibly null or empty, for a pin table.
 */
package com.quarivel;

import java.util.ArrayList;

@SuppressWarnings("serial")
class PinValueList extends ArrayList
{
	final PinConfigPanel owner;

	PinValueList(PinConfigPanel owner, String selection) 
	{ 
		super();
		this.owner = owner;
		
		add( selection ); 
	}
}
