/*
 * Concrete panel for the continuous and unmodulated RF tests. The constructor casts the model to
 * TxPowerTab as view and then runs initPanel; layout wires the power label and Set button to their
 * listeners. Continuous and receive setup first strip the listeners already on the affected
 * buttons and headers, then attach this package's listeners.
 */
package com.ixreno.txrx.continuous;

import com.Framework.ChipFamily;
import com.ixreno.txrx.TxRxTestPanel;

import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

public final class ContinuousTxRxPanel extends TxRxTestPanel {
	
	/**
	 * Set in refreshControls from the same model object; TxPowerSetListener reads the power
	 * spinner through it.
	 */
	TxPowerTab view;
	
	public ContinuousTxRxPanel(ChipFamily chipFamily) {
		super(chipFamily);
		refreshControls();
		initPanel();
	}
	
	@Override
	protected void refreshControls() {
		view = (TxPowerTab) model;
	}
	
	@Override
	protected void initLayout() {
		initExpandCollapse();
	}
	
	private void initExpandCollapse() {
		view.getPowerLabel();
		view.getPowerSpinner();
		view.getSetPowerButton();

		// The spinner returned by getPowerSpinner is what TxPowerSetListener later reads the
		// power value from.
		view.getPowerLabel().addActionListener(
				new TxPowerHelpListener(this));
		view.getSetPowerButton().addActionListener(
				new TxPowerSetListener(this));
	}

	@Override
	protected void initContinuousControls() {
		// Existing listeners on Stop, Start and the header are removed first, so after this method
		// each one holds only the listener added below.
		for (ActionListener al : view.getContinuousStopButton()
				.getActionListeners()) {
			view.getContinuousStopButton().removeActionListener(al);
		}
		for (ActionListener al : view.getContinuousStartButton()
				.getActionListeners()) {
			view.getContinuousStartButton().removeActionListener(al);
		}
		for (ActionListener al : view.getContinuousHeader().getActionListeners()) {
			view.getContinuousHeader().removeActionListener(al);
		}
		
		
		model.getContinuousHeader().addActionListener(new ContinuousHelpListener(this));
	
		model.getContinuousStopButton().setEnabled(false);
		// The start button is wired and added to components only when it exists.
		if (model.getContinuousStartButton() != null) {
			model.getContinuousStartButton().addActionListener(
					new ContinuousStartListener(this));
			components.add(model.getContinuousStartButton());
		}
		model.getContinuousStopButton()
				.addActionListener(new ContinuousEndListener(this));
		
		// The Tx and Rx strings here are the values that the start, end and mode-change listeners
		// compare against.
		model.getPatternCombo().setModel(new DefaultComboBoxModel<String>(new String[]{"Tx","Rx"}));
		model.getPatternCombo().addActionListener(new ModeChangeListener(this));
		// The listener is added before this call, and selecting index 0 fires an action event, so
		// ModeChangeListener runs once and the payload controls start visible for Tx.
		model.getPatternCombo().setSelectedIndex(0);
	}

	@Override
	protected void initReceiveControls() {
		// Same clear-then-attach pattern for the unmodulated header, Start and Stop; Stop stays
		// disabled until UnmodulatedStartListener enables it.
		for (ActionListener al : view.getUnmodHeader().getActionListeners()) {
			view.getUnmodHeader().removeActionListener(al);
		}
		for (ActionListener al : view.getUnmodStartButton()
				.getActionListeners()) {
			view.getUnmodStartButton().removeActionListener(al);
		}
		for (ActionListener al : view.getUnmodStopButton().getActionListeners()) {
			view.getUnmodStopButton().removeActionListener(al);
		}
		
		model.getUnmodHeader().addActionListener(new UnmodulatedHelpListener(this));
		
		model.getUnmodStopButton().setEnabled(false);
		model.getUnmodStartButton().addActionListener(
				new UnmodulatedStartListener(this));
		model.getUnmodStopButton()
				.addActionListener(new UnmodulatedStopListener(this));
		components.add(model.getUnmodStartButton());
	}

}
