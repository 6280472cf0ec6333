/*
 * Deletes every selected rule row from the table model.
 */
package com.alletro.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveRulesListener implements ActionListener {

	final TriggerPanel owner;

	RemoveRulesListener(TriggerPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] rowNumbers = owner.ui.getTable().getSelectedRows();
		for (int i = 0; i < rowNumbers.length; i++) {
			// Selection indices are view positions, and converting them keeps removal aimed at the
			// right rows when the view is sorted.
			rowNumbers[i] = owner.ui.getTable().convertRowIndexToModel(rowNumbers[i]);
		}
		// All indices are converted before any row goes, because each removal renumbers the rows
		// after it.
		for (int i = rowNumbers.length - 1; i >= 0; i--) {
			((RuleTableModel) owner.ui.getTable().getModel()).removeRow(rowNumbers[i]);
		}
	}

}
