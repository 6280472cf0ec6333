// Clicks on the flash size field open the flash memory settings for the flash code panel.
package com.norvetra.ui;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.ToolType;
import com.app.settings.FlashMemoryDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FlashInfoMouseListener extends MouseAdapter {
	final FlashPanel owner;

	FlashInfoMouseListener(FlashPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent mouseEvent) {
		FlashMemoryDialog dialog = new FlashMemoryDialog(AbstractMain.getMainFrame(), owner, ToolboxMain.getPanelContext().getFdataPanel(), ToolType.FCODE);
		dialog.setVisible(true);
	}
}
