/*
 * Opens the shared register options dialog for the owning panel's tool type when Options is
 * clicked.
 */
package com.selnoro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownloadOptionListener implements ActionListener
{
	final FirmwareDownloadPanel owner;
	
	DownloadOptionListener(FirmwareDownloadPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		owner.controller.showDialog(owner.type);
	}
}
