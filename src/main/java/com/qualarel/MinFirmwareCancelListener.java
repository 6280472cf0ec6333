/*
 * Disposes the minimum-firmware dialog when Cancel is pressed; nothing is assigned to its result
 * here, so getResult keeps returning null.
 */
package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Implementation of closing dialog when cancel button pressed.
 */
class MinFirmwareCancelListener implements ActionListener
{
	final MinFirmwareDialog dialog;

	MinFirmwareCancelListener(MinFirmwareDialog minFirmwareDialog)
	{
		this.dialog = minFirmwareDialog;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{

		dialog.dispose();

	}
}
