package com.board.ui.menu;

import com.Framework.ByteUtils;
import com.app.settings.MainRibbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommunityLinkListener implements ActionListener
{
	final MainRibbon	owner;

	CommunityLinkListener(MainRibbon owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		// Opens the fixed community page in the default browser on each click.
		ByteUtils.openUrlInBrowser("https://community.vendor.example/wireles-connectivity/");
	}
}
