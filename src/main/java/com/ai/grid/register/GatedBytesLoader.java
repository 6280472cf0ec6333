/*
 * Action that reads the row's column 1 text as an integer id, loads file bytes for that id from
 * the owner when the owner is a BurnHeaderPanel, and writes them as hex into column 4 of the tree
 * model.
 */
package com.ai.grid.register;

import com.Framework.ByteUtils;
import com.torradex.BurnHeaderPanel;
import com.pridarix.burn.OtpHeaderEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GatedBytesLoader implements ActionListener {
	final RegisterPopupTable table;

	private final int row;

	GatedBytesLoader(RegisterPopupTable table, int row) {
		this.table = table;
		this.row = row;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		Object obj = this.table.getValueAt(this.row, 1);
		// Null or non-string cells are skipped; a string that is not a decimal integer makes
		// parseInt throw NumberFormatException.
		if ((obj != null) && (obj instanceof String)) {
			byte[] filedata = null;
			if (this.table.owner instanceof BurnHeaderPanel) {
				filedata = ((OtpHeaderEditor) this.table.owner).loadFileData(Integer.parseInt((String) obj));
			}
			// A null result, or an owner of another type, leaves the model unchanged.
			if (filedata != null) {
				this.table.tree.getModel().setValueAt(ByteUtils.bytesToHex(filedata), this.row, 4);
			}
		}
	}
}
