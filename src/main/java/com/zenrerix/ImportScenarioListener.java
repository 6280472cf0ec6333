/*
 * Lets the user pick an XML file and loads it as a scenario through the dialog. On success it
 * refreshes visibility, pushes the inputs, logs and recomputes. On failure it only logs an error.
 */
package com.zenrerix;

import com.Framework.DeviceUtils;
import com.Framework.ToolSettings;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

class ImportScenarioListener implements ActionListener
{
	final GfxFpsScenarioDialog owner;

	ImportScenarioListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String inputFname = DeviceUtils.chooseFilePath("",
													(FileFilter) ToolSettings.fileFilters.get("XML files"),
													JFileChooser.OPEN_DIALOG);
		// A null path means no file was chosen, so nothing is loaded or logged.
		if (inputFname != null)
        {
			if(owner.loadScenario(inputFname))
			{
				owner.updateVisibility();
				owner.pushInputValues();
				LogBuffer.log(owner.type,Severity.Info,"Scenario was successfully imported.");
				owner.computeFps();
			}
			else
			{
				LogBuffer.log(owner.type,Severity.Error,"Scenario was not imported.");
			}

        }
	}
}
