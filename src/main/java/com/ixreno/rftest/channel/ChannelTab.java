/*
 * Tab built for a chip family that casts the inherited model to ChannelSpinnerPanel before
 * initPanel runs, so a model of another type throws ClassCastException.
 */
package com.ixreno.rftest.channel;

import com.Framework.ChipFamily;
import com.ixreno.txrx.TxRxTestPanel;

public final class ChannelTab extends TxRxTestPanel {

	private ChannelSpinnerPanel controls;

	public ChannelTab(ChipFamily chipFamily) {
		super(chipFamily);
		refreshControls();
		initPanel();
	}

	@Override
	protected void refreshControls() {
		controls = (ChannelSpinnerPanel) model;
	}

}
