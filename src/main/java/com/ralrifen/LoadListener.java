/*
 * Load button handler. Each click starts a new thread running LoadTask, so the import runs off the
 * event thread.
 */
package com.ralrifen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadListener implements ActionListener 
{
	final EepromPanel owner;
	
	LoadListener(EepromPanel owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		(new Thread(new LoadTask(this))).start();
	}
}
