/*
 * Handles the edit button on a Configuration Script row. It opens a script editor on the
 * value-column text of that row. When the dialog returns non-null text, it writes the text back to
 * the row and asks the QSPI flash page to update its configuration script. That page is either the
 * table's owner itself or, for a DataTableLoader owner, the page returned by getConnection.
 */
package com.ai.grid.register;

import com.w.flash.QspiFlashPage;
import com.qualarel.ScriptEditorDialog;
import com.ai.tables.DataTableLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QspiEditListener implements ActionListener {
	final RegisterPopupTable owner;
	private final int row;

	QspiEditListener(RegisterPopupTable owner, int row) {
		super();
		this.owner = owner;
		this.row = row;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String script = (String) owner.tree.getModel().getValueAt(row, RegisterPopupTable.valueColumn);
		ScriptEditorDialog dlg = new ScriptEditorDialog(script, "QSPI");
		script = dlg.getScriptText();

		if (script != null) {
			owner.tree.getModel().setValueAt(script, row, RegisterPopupTable.valueColumn); // script cell update
			if (row + 1 < owner.tree.getModel().getRowCount())
				owner.tree.getModel().getValueAt(row + 1, RegisterPopupTable.valueColumn);
			QspiFlashPage table = owner.owner instanceof QspiFlashPage ? (QspiFlashPage) owner.owner
					: ((DataTableLoader) owner.owner).getConnection();
			table.updateConfigScript();
		}
	}
}
