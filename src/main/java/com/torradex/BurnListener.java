/*
 * Calls burn() on the panel it was built with for each action event; BurnHeaderPanel attaches it
 * to the Burn button.
 */
package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BurnListener implements ActionListener
{
	final BurnHeaderPanel parent;

	BurnListener(BurnHeaderPanel parent)
	{
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		parent.burn();
	}
}
