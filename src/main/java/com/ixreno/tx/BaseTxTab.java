/*
 * Abstract tab base that, once RfTestPanel is built, casts the inherited model to BaseTxPanel and
 * leaves the receive-control hook empty.
 */
package com.ixreno.tx;

import com.Framework.ChipFamily;
import com.ixreno.ui.RfTestPanel;

public abstract class BaseTxTab extends RfTestPanel {

	private BaseTxPanel controls;

	public BaseTxTab(ChipFamily chip) {
		super(chip);
		attachCommandListeners();
	}
	
	private void attachCommandListeners() {
		controls = (BaseTxPanel) model;
	}

	@Override
	protected void initReceiveControls() {
	}
	
}
