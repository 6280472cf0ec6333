/*
 * Action that opens a script editor on the row's value-column text, names it with the owner's
 * label or title, and stores the edited text back into the tree model.
 */
package com.ai.grid.register;

import com.ui.widgets.table.AbstractTableLoader;
import com.qualarel.ScriptEditorDialog;
import com.torradex.BurnHeaderPanel;
import com.r.config.OtpConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OhRowListener implements ActionListener {
	final RegisterPopupTable table;

	private final int row;

	OhRowListener(RegisterPopupTable table, int row) {
		this.table = table;
		this.row = row;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Stays empty when the owner is neither a BurnHeaderPanel nor an AbstractTableLoader, so
		// the editor still opens, with an empty name.
		String otpfilename = "";
		if (this.table.owner instanceof BurnHeaderPanel) {
			otpfilename = ((OtpConfig) this.table.owner).getLabel();
		}
		else if (this.table.owner instanceof AbstractTableLoader) {
			otpfilename = ((AbstractTableLoader) this.table.owner).getTitle();
		}
		// The cell is cast to String, so a non-string value in the value column throws
		// ClassCastException.
		ScriptEditorDialog scriptEditor = new ScriptEditorDialog((String) this.table.tree.getModel().getValueAt(this.row, RegisterPopupTable.valueColumn), otpfilename, "OH");
		String script = scriptEditor.getScriptText();
		// A null script from the editor leaves the cell unchanged.
		if (script != null) {
			this.table.tree.getModel().setValueAt(script, this.row, RegisterPopupTable.valueColumn);
		}
	}
}
