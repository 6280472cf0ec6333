/*
 * Forwards every action on the flash dialog's memory-type box to updateSizeFromMemoryType,
 * refreshing the size field.
 */
package com.app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MemoryTypeListener implements ActionListener
{
	final FlashMemoryDialog dialog;

	MemoryTypeListener(FlashMemoryDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.updateSizeFromMemoryType();
	}
}
