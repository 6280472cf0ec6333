/*
 * Action that parses the row's column 1 text as an integer id, asks the owner, cast to
 * OtpHeaderEditor, for that id's file bytes, and writes them as hex into column 4 of the tree
 * model.
 */
package com.ai.grid.register;

import com.Framework.ByteUtils;
import com.pridarix.burn.OtpHeaderEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowBytesLoader implements ActionListener {
	final RegisterPopupTable table;

	private final int row;

	RowBytesLoader(RegisterPopupTable table, int row) {
		this.table = table;
		this.row = row;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		Object obj = this.table.getValueAt(this.row, 1);
		if ((obj != null) && (obj instanceof String)) {
			// The owner must be an OtpHeaderEditor, because the cast is made without a type check;
			// a non-integer string makes parseInt throw.
			byte[] filedata = ((OtpHeaderEditor) this.table.owner).loadFileData(Integer.parseInt((String) obj));
			if (filedata != null) {
				this.table.tree.getModel().setValueAt(ByteUtils.bytesToHex(filedata), this.row, 4);
			}
		}
	}
}
