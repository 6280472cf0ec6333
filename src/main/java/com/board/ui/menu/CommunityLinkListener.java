/*
 * Opens a fixed community forum web address in the system browser when the menu item fires; the
 * event details are not used.
 */
package com.board.ui.menu;

import com.Framework.ByteUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommunityLinkListener implements ActionListener
{
	final HelpButton	owner;

	CommunityLinkListener(HelpButton owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		ByteUtils.openUrlInBrowser("https://community.vendor.example/wireles-connectivity/");
	}
}
