package com.ixreno.txrx;

import com.ixreno.ui.BleTestPanel;

/**
 * Abstract model type that TxRxTestPanel casts its model to; its initModes step is empty.
 */
public abstract class TxRxControlBase extends BleTestPanel {

	private static final long serialVersionUID = 1L;

	@Override
	protected void initModes() {
	}
	
}
