/*
 * Forwards each click on the Download button to the owning panel's startDownload.
 */
package com.selnoro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownloadButtonListener implements ActionListener
{
	final ChipDownloadPanel owner;
	
	DownloadButtonListener(ChipDownloadPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.startDownload();
	}
}
