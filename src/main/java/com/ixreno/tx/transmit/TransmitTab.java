/*
 * Transmit tab that casts the model to TransmitPanel, offers continuous and counted modes in the
 * mode combo, and wires the Start button to TransmitAction.
 */
package com.ixreno.tx.transmit;

import com.Framework.ChipFamily;
import com.ixreno.tx.BaseTxTab;

import javax.swing.DefaultComboBoxModel;

public final class TransmitTab extends BaseTxTab {

	/**
	 * This field hides BaseTxTab's private field of the same name, and refreshControls sets it.
	 */
	TransmitPanel controls;

	public TransmitTab(ChipFamily chipFamily) {
		super(chipFamily);
		refreshControls();
		initPanel();
	}

	@Override
	protected void refreshControls() {
		controls = (TransmitPanel) this.model;
	}

	@Override
	protected void initContinuousControls() {

	}

	@Override
	protected void initTransmitControls() {
		this.model.getTxModeCombo().setModel(new DefaultComboBoxModel<>(new String[] {"Continuous Tx", "# packets Tx"}));
		// Index 0 is continuous; TransmitAction treats index 1 as the counted mode.
		this.model.getTxModeCombo().setSelectedIndex(0);

		controls.getTxStartButton().addActionListener(new TransmitAction(this));
	}

	@Override
	protected void initLayout() {

	}

}
