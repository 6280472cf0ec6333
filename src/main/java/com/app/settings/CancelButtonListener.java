/*
 * Closes and releases the save-layout dialog when its Cancel button fires, discarding any name
 * typed so far.
 */
package com.app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener
{
	final SaveLayoutDialog dialog;

	CancelButtonListener(SaveLayoutDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.dispose();
	}
}
