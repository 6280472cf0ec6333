/*
 * On each mouse click on the flash-size button, builds a new FlashMemoryDialog from the main
 * frame, the FCODE panel and this FDATA panel, then shows it.
 */
package com.norvetra.memory;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.ToolType;
import com.app.settings.FlashMemoryDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MemoryMapMouseListener extends MouseAdapter
{
	final FlashPanel o;
	
	MemoryMapMouseListener(FlashPanel owner){o = owner;}

	
	@Override
	public void mouseClicked(MouseEvent mouseEvent)
	{
		FlashMemoryDialog dialog = new FlashMemoryDialog(AbstractMain.getMainFrame(), ToolboxMain.getPanelContext().getFcodePanel(), o.self, ToolType.FDATA);
        dialog.setVisible(true);
	}
}
