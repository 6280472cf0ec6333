/*
 * Forwards the import button's action to importFile, which then runs on the Swing event thread.
 */
package com.norvetra.memory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportActionListener implements ActionListener
{
	final FlashPanel o;
	
	ImportActionListener(FlashPanel gui){ o = gui; }

	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		o.importFile();
	}
}
