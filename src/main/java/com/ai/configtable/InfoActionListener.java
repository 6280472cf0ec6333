/*
 * Gathers the address, length, next address, register name and register fields for one table row
 * and opens a BitFieldDialog with them. Which columns are read depends on the owner's type: memory
 * panels keep a HexNumber address and a RegisterEntry, while the script editor keeps text and
 * looks the register up by label. For any other owner, every value stays null.
 */
package com.ai.configtable;

import com.Framework.HexNumber;
import com.Framework.Register;
import com.qualarel.BitFieldDialog;
import com.qualarel.ScriptEditorDialog;
import com.norvetra.ui.FlashPanel2;
import com.m.config.RegisterEntry;
import com.telmerel.OtpPanel;
import com.torradex.OtpLayoutPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class InfoActionListener implements ActionListener {
	private final int row;
	final MemoryTable table;

	InfoActionListener(MemoryTable table, int row) {
		this.table = table;

		this.row = row;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String address = null;
		String regName = null;
		String length = null;
		String nextAddr = null;
		ArrayList regComponents = null;
		if ((this.table.owner instanceof OtpLayoutPanel)
				|| (this.table.owner instanceof FlashPanel2)
				|| (this.table.owner instanceof OtpPanel)) {
			// The view row is converted to a model row before each read, so sorting or filtering
			// the table does not change which data row is used. A HexNumber of 0x1000 prints as
			// "0x00001000".
			HexNumber hn = (HexNumber) this.table.data[this.table.self
					.convertRowIndexToModel(this.row)][0];
			address = String.format("0x%08X", new Object[] { Long.valueOf(hn
					.getValue()) });
			length = (String) this.table.data[this.table.self
					.convertRowIndexToModel(this.row)][1];
			// Reads from the following model row, so the clicked row must not be the last data
			// row.
			nextAddr = (String) this.table.data[this.table.self
					.convertRowIndexToModel(this.row) + 1][4];
			Object obj = this.table.data[this.table.self
					.convertRowIndexToModel(this.row)][5];
			if (obj instanceof RegisterEntry) {
				RegisterEntry re = (RegisterEntry) obj;
				regName = re.getLabel();
				regComponents = re.getEntries();
			}
		} else if ((this.table.owner instanceof ScriptEditorDialog)) {
			address = (String) this.table.data[this.table.self
					.convertRowIndexToModel(this.row)][1];
			// Script rows have a fixed length of 4.
			length = "4";
			nextAddr = (String) this.table.data[this.table.self
					.convertRowIndexToModel(this.row) + 1][2];

			ScriptEditorDialog sed = (ScriptEditorDialog) this.table.owner;

			String regLabel = (String) this.table.data[this.table.self
					.convertRowIndexToModel(this.row)][2];
			// The label in column 2 must name a known register, because the result is dereferenced
			// without a check.
			Register reg = sed.getSettingsModel().lookupRegister(regLabel);
			regName = reg.getName();
			regComponents = reg.getFields();
		}

		// Building the dialog is this handler's only effect.
		BitFieldDialog bfd = new BitFieldDialog(regComponents, regName,
				address, length, nextAddr);
	}
}
