/*
 * Starts each erase request on a new EraseTask thread, so the work leaves the Swing event thread.
 */
package com.norvetra.memory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EraseActionListener implements ActionListener
{
	final FlashPanel owner;
	
	EraseActionListener(FlashPanel gui){ owner = gui; }

	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
        (new Thread(new EraseTask(this))).start();
	}
	
}
