/*
 * Tab that, after base construction, casts the inherited model to ModePanel and then calls
 * initPanel.
 */
package com.ixreno.rftest.mode;

import com.Framework.ChipFamily;
import com.ixreno.txrx.TxRxTestPanel;

public final class ModeTab extends TxRxTestPanel {

	private ModePanel controls;

	public ModeTab(ChipFamily family) {
		super(family);
		refreshControls();
		initPanel();
	}

	@Override
	protected void refreshControls() {
		controls = (ModePanel)this.model;
	}

}
