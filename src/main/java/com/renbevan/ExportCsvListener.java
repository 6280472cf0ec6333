/*
 * Saves the stats table as CSV. The save chooser opens at the last export path; cancelling returns
 * null and does nothing. A path without ".csv" gets the suffix added ("stats" becomes
 * "stats.csv"), is remembered on the panel, and is written along with COLUMN_NAMES.
 */
package com.renbevan;

import com.Framework.DeviceUtils;
import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

class ExportCsvListener implements ActionListener
{
	final DataRatePanel panel;

	ExportCsvListener(DataRatePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		String filePath = DeviceUtils.chooseFilePath(panel.csvPath, (FileFilter) ToolSettings.fileFilters.get("CSV files"), JFileChooser.SAVE_DIALOG);
		if (filePath != null)
		{
			if (!filePath.endsWith(".csv")) filePath += ".csv";
			panel.csvPath = filePath;
			ByteUtils.exportTableToFile(panel.statsTable, filePath, DataRatePanel.COLUMN_NAMES);
		}
	}
}
