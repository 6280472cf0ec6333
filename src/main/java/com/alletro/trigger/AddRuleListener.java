/*
 * Builds a trigger rule from the form inputs when the add action fires, and appends it to the rule
 * table as active. The "-" entry in the operator combo means a single-channel rule. Any other
 * entry is cast to a LogicOperator, and the rule then also takes the second channel's settings,
 * the sync choice and the sync window. The table's cells are set up again over a fresh snapshot of
 * every row.
 */
package com.alletro.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRuleListener implements ActionListener {

	final TriggerPanel owner;

	AddRuleListener(TriggerPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The literal "-" must match the placeholder that TriggerPanel puts first in the operator
		// combo.
		boolean oneCondition = owner.ui.getStartTimesLimit().getSelectedItem().equals("-");
		final TriggerCondition newRule;
		CaptureAction actionType = owner.ui.getStartRadio().isSelected() ? CaptureAction.START : CaptureAction.STOP;
		if (oneCondition) {
			newRule = new TriggerCondition(TriggerType.OneTrigger, actionType, (String) owner.ui.getStartTriggerValue().getSelectedItem(),
					Slope.parseLabel((String) owner.ui.getStartTriggerLimit().getSelectedItem()), (Integer) owner.ui.getStartTimesCount().getValue(),
					(Integer) owner.ui.getStopDelayField().getValue(), true);
		} else {
			LogicOperator operand = (LogicOperator) owner.ui.getStartTimesLimit().getSelectedItem();
			newRule = new TriggerCondition(TriggerType.TwoTriggers, actionType, (String) owner.ui.getStartTriggerValue().getSelectedItem(),
					Slope.parseLabel((String) owner.ui.getStartTriggerLimit().getSelectedItem()), (Integer) owner.ui.getStartTimesCount().getValue(),
					(Integer) owner.ui.getStopDelayField().getValue(), (String) owner.ui.getStopTriggerValue().getSelectedItem(),
					Slope.parseLabel((String) owner.ui.getStopTriggerLimit().getSelectedItem()), (Integer) owner.ui.getStopTimesCount().getValue(), operand, owner.ui.getSyncRadio().isSelected(),
					(Integer) owner.ui.getDetectionField().getValue(), true);
		}
		((RuleTableModel) owner.ui.getTable().getModel()).addRule(newRule, true);
		owner.ui.getTable().setupCells(((RuleTableModel) owner.ui.getTable().getModel()).getAllRows());
	}

}
