/*
 * On OK, validates every text cell, then builds the result list and disposes the dialog. The list
 * starts with a header of command, value count and group value, followed by one normalized string
 * per text cell in row-major order.
 */
package com.qualarel;

import com.m.config.ConfigKey;
import com.Framework.FlashUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.text.JTextComponent;

class PairConfirmListener implements ActionListener {

	final PairConfigDialog dialog;

	PairConfirmListener(PairConfigDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!dialog.validateCells()) return;
		
		dialog.result = new ArrayList();
		int valueNum = dialog.table.getModel().getRowCount();
		
		// each address-data pair counts as two values
		if (PairConfigDialog.isPairMode()) valueNum *=2;
				
		String cmd = dialog.owner.getCurrentScript().getEntry(ConfigKey.TRIM_CALIB).getValue();
		
		String gName = (String)dialog.groupCombo.getSelectedItem();
		ArrayList settings = (ArrayList)dialog.groupMap.get(gName);
		// Index 0 of the group's settings list holds its numeric value, which is written here as
		// two hex digits.
		int groupVal = ((Integer)settings.get(0)).intValue();
		
		// For example, 4 pair-mode rows and group 2 give cmd followed by "08" and "02"; %02X is
		// only a minimum width.
		dialog.result.add(cmd + String.format("%02X", (valueNum)) + String.format("%02X", (groupVal)));
		
		for (int i = 0; i < dialog.table.getModel().getRowCount(); ++i) {
			for (int j=0; j<dialog.table.getModel().getColumnCount(); ++j){
				// Only cells whose editor is a text component contribute, so the column of any
				// other editor is skipped.
				if (dialog.table.getCellEditor(i, j).getTableCellEditorComponent(dialog.table, dialog.table.getValueAt(i,j), false, i, j) instanceof JTextComponent){
				String value = (String)dialog.table.getModel().getValueAt(i, j);
				// A "0x" or "0X" prefix is removed. The rest is upper-cased and passed to
				// padLeft with width 8 and "0".
				if (value.toLowerCase().startsWith("0x")) value = value.substring(2);
				value = FlashUtils.padLeft(value.toUpperCase(), 8, "0");
				dialog.result.add(value);
				}
			}
		}
		

		dialog.dispose();
	}
}
