/*
 * Calls readFromMemory() on the panel it was built with for each action event; BurnHeaderPanel
 * attaches it to the Read button.
 */
package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadListener implements ActionListener
{
	final BurnHeaderPanel parent;

	ReadListener(BurnHeaderPanel parent)
	{
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		parent.readFromMemory();
	}
}
