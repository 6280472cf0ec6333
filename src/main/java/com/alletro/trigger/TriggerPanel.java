/*
 * Sets up the trigger form and its rule table. It fills the combos and spinners, attaches the
 * listener classes to the buttons and radios, and starts with the second-channel controls hidden.
 * Those listeners reach the widgets through the package-visible ui field. getRules reads the table
 * back as a list of conditions.
 */
package com.alletro.trigger;

import com.Framework.ToolSettings;
import com.torvinor.trace.Pmm2Panel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

public class TriggerPanel {

	public TriggerPanel() {
		initComponents();
		initListeners();
	}

	private void initComponents() {
		{
			RuleTableModel model = new RuleTableModel();
			ui.getTable().setModel(model);
			ui.getTable().setRowSelectionAllowed(true);
			ui.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// Column 0, the rule text, takes nearly all the width; column 1 holds only the active
			// flag.
			ui.getTable().getColumnModel().getColumn(0).setPreferredWidth(850);
			ui.getTable().getColumnModel().getColumn(1).setPreferredWidth(5);
		}

		{
			String[] triggers = new String[ToolSettings.triggerCount];
			for (int i = 0; i < 8; i++) {
				triggers[i] = Pmm2Panel.getTriggerName(i);
			}
			{
				// Each channel combo gets its own model over the shared name array, so a selection
				// in one does not move the other.
				DefaultComboBoxModel<String> energyTriggers = new DefaultComboBoxModel<String>(triggers);
				ui.getStartTriggerValue().setModel(energyTriggers);
			}
			{
				DefaultComboBoxModel<String> energyTriggers = new DefaultComboBoxModel<String>(triggers);
				ui.getStopTriggerValue().setModel(energyTriggers);
			}
			ui.getStartTriggerValue().setSelectedIndex(0);
			ui.getStopTriggerValue().setSelectedIndex(0);
		}

		{
			// These combos hold slope labels, not constant names, which is why AddRuleListener
			// converts with Slope.parseLabel.
			DefaultComboBoxModel<String> slopes = new DefaultComboBoxModel<String>(Slope.labels());
			ui.getStartTriggerLimit().setModel(slopes);
		}
		{
			DefaultComboBoxModel<String> slopes = new DefaultComboBoxModel<String>(Slope.labels());
			ui.getStopTriggerLimit().setModel(slopes);
		}
		ui.getStartTriggerLimit().setSelectedIndex(0);
		ui.getStopTriggerLimit().setSelectedIndex(0);

		{
			// Counts, delay and sync window all range from 0 to Integer.MAX_VALUE in steps of 1,
			// so getValue returns the Integer that AddRuleListener casts.
			SpinnerNumberModel model = new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1);
			ui.getStartTimesCount().setModel(model);
		}
		{
			SpinnerNumberModel model = new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1);
			ui.getStopTimesCount().setModel(model);
		}

		{
			SpinnerNumberModel model = new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1);
			ui.getStopDelayField().setModel(model);
		}
		{
			SpinnerNumberModel model = new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1);
			ui.getDetectionField().setModel(model);
		}

		{
			List<Object> operators = new ArrayList<Object>();
			// The "-" placeholder comes first, so the default selection means a single-channel
			// rule. The list is Object-typed because it mixes that string with LogicOperator
			// values.
			operators.add("-");
			for (LogicOperator operator : LogicOperator.values()) {
				operators.add(operator);
			}
			DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>(operators.toArray());
			ui.getStartTimesLimit().setModel(model);
			ui.getStartTimesLimit().setSelectedIndex(0);
		}
		// The listener is added after the initial selection, so setSelectedIndex above does not
		// fire ConditionTypeListener.
		ui.getStartTimesLimit().addActionListener(new ConditionTypeListener(this));
		ui.getSyncRadio().addActionListener(new SyncCheckListener(this));
		ui.getAsyncRadio().addActionListener(new SyncInverseListener(this));
		ui.getDetectionField().setEnabled(false);

		{
			ButtonGroup group = new ButtonGroup();
			group.add(ui.getStartRadio());
			group.add(ui.getStopRadio());
			ui.getStartRadio().addActionListener(new EditDisableListener(this));
			ui.getStopRadio().addActionListener(new EditEnableListener(this));
			// Stop is the default action. setSelected fires no action event, so EditEnableListener
			// does not run here.
			ui.getStopRadio().setSelected(true);
		}
		setControlsVisible(false);
	}

	final void setControlsVisible(boolean enable) {
		ui.getStopTriggerValue().setVisible(enable);
		ui.getStopTriggerLimit().setVisible(enable);
		ui.getStopTimesCount().setVisible(enable);
		ui.getStopTriggerLabel().setVisible(enable);
		ui.getStopTimesLabel().setVisible(enable);
		ui.getAsyncRadio().setVisible(enable);
		ui.getSyncPanel().setVisible(enable);
	}

	/**
	 * Restores the second-channel defaults when an operator is picked: first combo entries, zero
	 * count and delay, async mode and a sync window of 10.
	 */
	final void resetControls() {
		ui.getStopTriggerValue().setSelectedIndex(0);
		ui.getStopTriggerLimit().setSelectedIndex(0);
		ui.getStopTimesCount().setValue(0);
		ui.getStopDelayField().setValue(0);
		ui.getAsyncRadio().setSelected(true);
		ui.getDetectionField().setValue(10);
	}

	private void initListeners() {
		ui.getAddButton().addActionListener(new AddRuleListener(this));
		ui.getDeleteSelectedButton().addActionListener(new RemoveRulesListener(this));
		ui.getDeleteAllButton().addActionListener(new ClearRulesListener(this));
	}

	/**
	 * Each rule's enabled flag is overwritten from the active column, so callers see checkbox
	 * edits made after the rule was added. The returned rules are the same objects the table
	 * holds.
	 */
	public ArrayList getRules() {
		ArrayList<TriggerCondition> result = new ArrayList<TriggerCondition>();
		for (int i = 0; i < ui.getTable().getModel().getRowCount(); i++) {
			TriggerCondition condition = (TriggerCondition) ((RuleTableModel) ui.getTable().getModel()).getValueAt(i, 0);
			condition.setEnabled((boolean) ((RuleTableModel) ui.getTable().getModel()).getValueAt(i, 1));
			result.add(condition);
		}
		return result;
	}

	/**
	 * @return the ui
	 */
	public TriggerForm getUi() {
		return ui;
	}
	
	TriggerForm ui = new TriggerForm();
	private static int instanceCount = 0;
	
}
