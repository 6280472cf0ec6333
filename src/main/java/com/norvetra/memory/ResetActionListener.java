/*
 * Connect-button handler that delegates to runAsync, whose behaviour depends on the panel
 * subclass.
 */
package com.norvetra.memory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener
{
	final FlashPanel o;
	
	ResetActionListener(FlashPanel gui){ o = gui; }

	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		o.runAsync();
	}
}
