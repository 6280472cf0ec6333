/*
 * Closes the flash memory dialog by disposing it; nothing typed into its fields is read or stored
 * here.
 */
package com.app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener
{
	final FlashMemoryDialog	dialog;

	CloseListener(FlashMemoryDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.dispose();
	}
}
