/*
 * On OK, validates the calibration cells, fills the dialog's result with a header string followed
 * by one normalized string per row, and then disposes the dialog.
 */
package com.qualarel;

import com.m.config.ConfigKey;
import com.Framework.FlashUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class ValuesConfirmListener implements ActionListener {

	final CalibrationValuesDialog dialog;

	ValuesConfirmListener(CalibrationValuesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!dialog.validateCells()) return;
		// A new list replaces any earlier result, but only once validation has passed.
		dialog.result = new ArrayList();
		int valueNum = dialog.table.getModel().getRowCount();
				
		// The command prefix comes from the owner's current script entry for TRIM_CALIB.
		String cmd = dialog.owner.getCurrentScript().getEntry(ConfigKey.TRIM_CALIB).getValue();
		
		String gName = (String)dialog.groupCombo.getSelectedItem();
		ArrayList settings = (ArrayList)dialog.groupMap.get(gName);
		int groupVal = ((Integer)settings.get(0)).intValue();
		
		// For example, 3 rows and group value 26 give cmd followed by "03" and then "1A".
		dialog.result.add(cmd + String.format("%02X", (valueNum)) + String.format("%02X", (groupVal)));
		
		for (int i = 0; i < dialog.table.getModel().getRowCount(); ++i) {
			String value = (String)dialog.table.getModel().getValueAt(i, 0);
			// A "0x" or "0X" prefix is stripped before upper-casing and padLeft with width
			// 8 and "0".
			if (value.toLowerCase().startsWith("0x")) value = value.substring(2);
			value = FlashUtils.padLeft(value.toUpperCase(), 8, "0");
			dialog.result.add(value);
		}
		
		dialog.dispose();
	}
}
