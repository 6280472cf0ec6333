/*
 * Runnable for the event thread that greys out the low-pass filter toggle on the main window's
 * north panel; when no such command button is registered, it does nothing.
 */
package com.torvinor.trace;

import com.Framework.Main.ToolboxMain;
import com.app.settings.DockableToggleComponent;
import com.app.settings.MenuAction;

class DisableLowPassRunnable implements Runnable
{
	
	final Pmm2Panel owner;

	DisableLowPassRunnable(Pmm2Panel pmm2Panel) {
		owner = pmm2Panel;
	}
	
	@Override
	public void run() {
		DockableToggleComponent component = (DockableToggleComponent) ToolboxMain.getNorthPanel().getCommandButtons().get(MenuAction.PP_lowPassFilter);
		if(component!=null)
			component.getToggleBox().setEnabled(false);
	}
}
