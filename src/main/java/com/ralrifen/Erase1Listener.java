/*
 * Erase with 1 handler. Each click starts a new thread running Erase1Task, so the work leaves the
 * event thread.
 */
package com.ralrifen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Erase1Listener implements ActionListener 
{
	final EepromPanel owner;
	
	Erase1Listener(EepromPanel owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		(new Thread(new Erase1Task(this))).start();
	}
}
