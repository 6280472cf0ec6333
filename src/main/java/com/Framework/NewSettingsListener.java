/*
 * Passes the New button's click to the settings dialog, which builds and shows the modal form for
 * creating settings.
 */
package com.Framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewSettingsListener implements ActionListener
{
	final ProjectSettingsDialog	settingsDialog;
	NewSettingsListener( ProjectSettingsDialog settingsDialog )
	{
		this.settingsDialog = settingsDialog;
	}
	@Override
	public void actionPerformed( ActionEvent e )
	{
		settingsDialog.showNewSettingsDialog();		
	}
}
