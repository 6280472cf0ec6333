/*
 * Connect button handler that hands the work to the owner's runAsync method on each click.
 */
package com.ralrifen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectListener implements ActionListener
{
	final EepromPanel owner;
	
	ConnectListener(EepromPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		this.owner.runAsync();
	}
}
