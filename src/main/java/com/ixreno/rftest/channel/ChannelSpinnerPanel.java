/*
 * Control panel whose constructor narrows the inherited packet-length spinner to whole numbers
 * from 1 to 37, starting at 37.
 */
package com.ixreno.rftest.channel;

import com.ixreno.txrx.TxRxControlBase;

import javax.swing.SpinnerNumberModel;

public class ChannelSpinnerPanel extends TxRxControlBase {

	private static final long serialVersionUID = 1L;
	
	public ChannelSpinnerPanel() {
		buildPanels();
	}
	
	private void buildPanels() {
		getPacketLengthSpinner().setModel(new SpinnerNumberModel(37, 1, 37, 1));
	}

}
