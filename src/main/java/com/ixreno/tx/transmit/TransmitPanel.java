/*
 * Concrete transmit panel whose mode-setup hook does nothing.
 */
package com.ixreno.tx.transmit;

import com.ixreno.tx.BaseTxPanel;

public final class TransmitPanel extends BaseTxPanel {

	private static final long serialVersionUID = 1L;

	@Override
	protected 
	void initModes() {}

}
