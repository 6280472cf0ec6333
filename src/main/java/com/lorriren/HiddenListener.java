/*
 * Puts the dialog's combo boxes back to the last confirmed settings whenever the dialog is hidden,
 * dropping unconfirmed choices.
 */
package com.lorriren;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class HiddenListener extends ComponentAdapter
{
	final UartSettingsDialog dialog;
	
	HiddenListener(UartSettingsDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void componentHidden(ComponentEvent event)
	{
		dialog.restoreSelection();
	}
}
