/*
 * Removes every table row whose first column equals the delete combo's selected text, then has the
 * owner rebuild the script text.
 */
package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.DefaultTableModel;

class RowRemoveListener implements ActionListener {
	
	final ScriptEditorDialog owner;
	
	RowRemoveListener(ScriptEditorDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String selected = (String) owner.deleteCombo.getSelectedItem();
		// Walks from the last row upward, so each removal leaves the indices still to visit
		// unchanged.
		for (int i =  owner.table.getModel().getRowCount() - 1; i >=0; i--) {
			if(((String) owner.table.getModel().getValueAt(i, 0)).equals(selected)) {
				((DefaultTableModel)owner.table.getModel()).removeRow(i);
			}
		}
		owner.rebuildScriptText();
	}
}
