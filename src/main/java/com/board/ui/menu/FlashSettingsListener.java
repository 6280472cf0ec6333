/*
 * Opens the flash memory settings dialog over the main frame on each click. It passes the panels
 * returned by getFcodePanel and getFdataPanel from the panel context, and the GENERAL tool type.
 */
package com.board.ui.menu;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.ToolType;
import com.app.settings.FlashMemoryDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlashSettingsListener implements ActionListener {
	final SettingsButton button;
	FlashSettingsListener(SettingsButton button) {
		this.button = button;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		new FlashMemoryDialog(AbstractMain.getMainFrame(),
				ToolboxMain.getPanelContext().getFcodePanel(), ToolboxMain.getPanelContext().getFdataPanel(), ToolType.GENERAL).setVisible(true);
	}
}
