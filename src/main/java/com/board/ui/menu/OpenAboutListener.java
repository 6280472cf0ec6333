/*
 * Creates an about dialog over the main frame, passing true, and makes it visible each time the
 * action fires.
 */
package com.board.ui.menu;

import com.Framework.Main.AbstractMain;
import com.talrito.AboutDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenAboutListener implements ActionListener
{
	final HelpButton	owner;

	OpenAboutListener(HelpButton owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		new AboutDialog(AbstractMain.getMainFrame(), true).setVisible(true);
	}
}
