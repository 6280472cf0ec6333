/*
 * Empties the rule table when its action fires.
 */
package com.alletro.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearRulesListener implements ActionListener {
	final TriggerPanel owner;

	ClearRulesListener(TriggerPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Rows are removed from last to first, so each removal leaves the indices still to be
		// visited unchanged.
		for (int i = owner.ui.getTable().getModel().getRowCount() - 1; i >= 0; i--) {
			((RuleTableModel) owner.ui.getTable().getModel()).removeRow(i);
		}
	}

}
