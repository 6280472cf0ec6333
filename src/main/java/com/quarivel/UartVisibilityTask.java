/*
 * Runnable posted with invokeLater; it shows the single-wire label of the aux panel's view only
 * when the Tx and Rx strings are equal.
 */
package com.quarivel;

import com.Framework.Main.ToolboxMain;

class UartVisibilityTask implements Runnable
{
	final TxRxPairListener owner;
	private final String txPin;
	private final String rxPin;

	UartVisibilityTask(TxRxPairListener owner, String tx, String rx)
	{ 
		this.owner = owner;
		txPin = tx;
		rxPin = rx;
	}
	
	@Override
	public void run() 
	{ 
		ToolboxMain.getPanelContext().getAuxPanel().getView().getSingleWireLabel().setVisible(txPin.equals(rxPin)); 
	}
}
