// Text cell editor of the register tree table: it stays open while the field's verifier rejects the text, and a committed value refreshes the product header.
package com.ai.grid.register;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

class VerifiedTextCellEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 1L;
	final RegisterTreeTable table;
	private final JTextField field;

	VerifiedTextCellEditor(RegisterTreeTable table, JTextField field) {
		super(field);
		this.table = table;
		this.field = field;
	}

	@Override
	public boolean stopCellEditing() {
		if (field.getInputVerifier() != null && !field.getInputVerifier().verify(field)) {
			return false;
		}
		// The edited row is read before stopping, since stopping ends the edit.
		TreePath path = table.getPathForRow(table.getEditingRow());
		boolean stopped = super.stopCellEditing();
		if (stopped) {
			table.refreshProductHeader((PropertyNode) path.getLastPathComponent());
		}
		return stopped;
	}
}
