/*
 * Per-item UART callback: it posts a Tx/Rx equality check to the event thread, then applies the
 * table selection to PinConfig.
 */
package com.quarivel;

import com.i.devices.SelectionCallback;

import javax.swing.SwingUtilities;

class TxRxPairListener implements SelectionCallback
{
	final PinConfigPanel owner;

	private final String pinPair;
	
	public TxRxPairListener(PinConfigPanel owner, String pinPair)
    {
        super();
        this.owner = owner;

        this.pinPair = pinPair;
    }
    
    @Override
    public void onAction()
    {
    	// For "P0_0, P0_1, 115200 Bd": split on "," gives "P0_0" and " P0_1", and the text after
    	// the first "_" gives tx "0" and rx "1".
    	String tx = pinPair.split(",")[0].split("_")[1];
    	String rx = pinPair.split(",")[1].split("_")[1];
    	
    	SwingUtilities.invokeLater
    	(
    		new UartVisibilityTask(this, tx, rx)
    	);
		
		
		owner.applyTxRxSelection();
    }
}
