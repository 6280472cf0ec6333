/*
 * Abstract Tx/Rx test panel whose constructor casts the inherited model to TxRxControlBase and
 * keeps it as view, which PacketTxListener reads from. Transmit setup fills the Tx mode combo with
 * two entries and wires Start to PacketTxListener; the other init steps do nothing here.
 */
package com.ixreno.txrx;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.ProgrammerHelper;
import com.ixreno.ui.RfTestPanel;

import javax.swing.DefaultComboBoxModel;

public abstract class TxRxTestPanel extends RfTestPanel {

	TxRxControlBase view;
	
	public TxRxTestPanel(ChipFamily family) {
		super(family);
		initExpandCollapse();
	}

	@Override
	protected void initLayout() {
	}
	
	private void initExpandCollapse() {
		view = (TxRxControlBase) model;
	}

	@Override
	protected void initContinuousControls() {

	}

	@Override
	protected void initTransmitControls() {
		model.getTxModeCombo().setModel(
				new DefaultComboBoxModel<String>(new String[] {
						"Continuous Tx", "# packets Tx"}));
		model.getTxModeCombo().setSelectedIndex(0);
		
		view.getTxStartButton().addActionListener(new PacketTxListener(this));
	}

	@Override
	protected void initReceiveControls() {

	}
	
	/**
	 * Calls platformReset only when a state listener exists, its port is open and the chip family
	 * is DA14585_586 or DA1453x; otherwise it does nothing.
	 */
	public static void attachCommandListeners() {
		if(ProgrammerHelper.getStateListener() != null &&
				ProgrammerHelper.getStateListener().getPort() != null &&
				ProgrammerHelper.getStateListener().getPort().isOpened() &&
				(AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586)||
						AbstractMain.getChipFamily().equals(ChipFamily.DA1453x))){
			ProgrammerHelper.getStateListener().platformReset();
		}
	}

}
