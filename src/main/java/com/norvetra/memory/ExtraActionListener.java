package com.norvetra.memory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtraActionListener implements ActionListener
{
	final FlashPanel o;
	
	ExtraActionListener(FlashPanel gui){ o = gui; }

	
	/**
	 * Wired to the export button; it only calls showExportDialog.
	 */
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		o.showExportDialog();
	}
}
