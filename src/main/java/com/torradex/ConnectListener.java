/*
 * Calls connect() on the panel it was built with for each action event, dropping the returned
 * Thread; attached to the Connect button.
 */
package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectListener implements ActionListener
{
	final BurnHeaderPanel parent;

	ConnectListener(BurnHeaderPanel parent)
	{
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		parent.connect();
	}
}
