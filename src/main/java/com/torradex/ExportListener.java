/*
 * Calls exportHeader() on the panel it was built with for each action event; BurnHeaderPanel
 * attaches it to the Export button.
 */
package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportListener implements ActionListener
{
	final BurnHeaderPanel parent;

	ExportListener(BurnHeaderPanel parent)
	{
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		parent.exportHeader();
	}
}
