/*
 * Stores a selection menu's checked state as the enabled mode of the interface named in its title,
 * then updates that interface's tool buttons; SelectionMenu.toggle runs it on a new thread.
 */
package com.board.ui.menu;

import com.Framework.ProgrammingInterface;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;

class PersistToggleTask implements Runnable
{
	final SelectionMenu	menu;

	PersistToggleTask(SelectionMenu menu)
	{
		this.menu = menu;
	}

	@Override
	public void run()
	{
		ProgrammingInterface channel = null;

		// UART is tested first, so a title containing both UART and JTAG maps to UART.
		if (menu.getText().contains("UART"))
			channel = ProgrammingInterface.UART;
		else if (menu.getText().contains("Power Profiler"))
			channel = ProgrammingInterface.SPI;
		else if (menu.getText().contains("JTAG"))
			channel = ProgrammingInterface.JTAG;

		ProgrammerMain.getFramework().setModeEnabled(channel, menu.isChecked());
		ToolboxMain.updateToolButtons(channel);
	}
}
