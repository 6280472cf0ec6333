/*
 * Opens the edit dialog for the entry selected in the settings list. It reads that entry's current
 * description from its project file under the user directory's Projects folder, then passes the
 * name and description to showEditDialog.
 */
package com.Framework;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditSettingsListener implements ActionListener
{
	final ProjectSettingsDialog	settingsDialog;
	EditSettingsListener( ProjectSettingsDialog settingsDialog )
	{
		this.settingsDialog = settingsDialog;
	}
	@Override
	public void actionPerformed( ActionEvent e )
	{
	
		ProjectItem item = (ProjectItem) settingsDialog.projectList.getSelectedValue();
		// With nothing selected, the load, edit and delete buttons are disabled and no dialog
		// opens.
		if( item == null )
		{
			settingsDialog.loadButton.setEnabled( false );
			settingsDialog.editButton.setEnabled( false );
			settingsDialog.deleteButton.setEnabled( false );
			return;
		}
		String projectName = item.getName();
		// Path example: for an entry named Demo the file read is
		// <userDir>/Projects/Demo/project.sms, built with the platform's separator.
		String projectdirpath = AbstractMain.getUserDir() + System.getProperty("file.separator") + "Projects" + System.getProperty("file.separator")
			+ projectName;		
		String projectFilePath = projectdirpath + System.getProperty("file.separator") +"project.sms";
		
		// Parsing project file for this entry
		ProjectFile projectFile = new ProjectFile( projectFilePath );			
		String sDescription = projectFile.getDescription( );
		settingsDialog.showEditDialog( projectName, sDescription );
	}
}
