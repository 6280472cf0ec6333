/*
 * Control panel that adds nothing to TxRxControlBase but a serial version id.
 */
package com.ixreno.rftest.mode;

import com.ixreno.txrx.TxRxControlBase;

public class ModePanel extends TxRxControlBase {

	private static final long serialVersionUID = 1L;

}
