/*
 * One-element list holding the default Tx/Rx entry, used as a table selection.
 */
package com.quarivel;

import java.util.ArrayList;

@SuppressWarnings("serial")
class DefaultTxRxList extends ArrayList
{
	final PinConfigPanel owner;

	DefaultTxRxList(PinConfigPanel owner, String defaultProtocol) 
	{ 
		super();
		this.owner = owner;
		
		add( defaultProtocol ); 
	}
}
