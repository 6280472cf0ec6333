/*
 * Checks for application updates when the menu item fires: if the checker reports one, an update
 * dialog is created; otherwise an information message over the main frame says none were found.
 */
package com.board.ui.menu;

import com.Framework.Main.AbstractMain;
import com.app.dialogs.UpdateDialog;
import com.m.update.UpdateChecker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class CheckUpdatesListener implements ActionListener
{
	final HelpButton	owner;

	CheckUpdatesListener(HelpButton owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if ((UpdateChecker.getInstance()).checkForUpdates())
			new UpdateDialog(true);
		else
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "No application updates have been found.", "No updates found", JOptionPane.INFORMATION_MESSAGE);
	}
}
