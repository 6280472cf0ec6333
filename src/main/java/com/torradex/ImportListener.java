/*
 * Calls importHeader() on the panel it was built with for each action event; BurnHeaderPanel
 * attaches it to the Import button.
 */
package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportListener implements ActionListener
{
	final BurnHeaderPanel parent;

	ImportListener(BurnHeaderPanel parent)
	{
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		parent.importHeader();
	}
}
