package com.qualarel;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * 
 * Class for OK button in MinFirmwareDialog.
 * Checks input is valid and adds result to return list
 * <register values, min firmware value>. 
 */
class MinFirmwareOkListener implements ActionListener
{
	final MinFirmwareDialog dialog;

	MinFirmwareOkListener(MinFirmwareDialog minFirmwareDialog)
	{
		this.dialog = minFirmwareDialog;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		// The verifier is run again here so that invalid text never reaches encodeVersion, even if
		// the field never lost focus.
		if(dialog.minVersionField.getInputVerifier().verify(dialog.minVersionField))
		{
			String version = dialog.minVersionField.getText();
			String encodedVersion = dialog.encodeVersion(version);

			// keep at most 8 hex digits
			if(encodedVersion.length() > 8)
				encodedVersion = encodedVersion.substring(0, 8);
			
			String registerValue = dialog.register.getValue();

			// A new list is made on each accepted click. For chip families other than DA1470x and
			// DA1459x it stays empty rather than null.
			dialog.result = new ArrayList();

			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x))
			{
				dialog.result.add(registerValue);
				dialog.result.add(encodedVersion);
			}
			// DA1459x gets a single joined entry. For example, version "1.2" appends "0010002" to
			// the register value.
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))
			{
				dialog.result.add(registerValue + encodedVersion);
			}	
			// close the dialog
			dialog.dispose();
		}
	}
}
