/*
 * One-element list wrapping the stored Tx/Rx entry so it becomes the table selection.
 */
package com.quarivel;

import java.util.ArrayList;

@SuppressWarnings("serial")
class TxRxValueList extends ArrayList
{
	final PinConfigPanel owner;

	TxRxValueList(PinConfigPanel owner, String storedTxRx) 
	{ 
		super();
		this.owner = owner;
		
		add( storedTxRx ); 
	}
}
