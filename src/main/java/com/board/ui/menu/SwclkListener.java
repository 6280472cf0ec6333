/*
 * Builds the SWCLK frequency dialog over the main frame with the GENERAL tool type. The dialog is
 * shown only if getAccepted reports true right after construction; otherwise nothing appears.
 */
package com.board.ui.menu;

import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;
import com.app.settings.SwclkFrequencyDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwclkListener implements ActionListener {
	final SettingsButton button;
	SwclkListener(SettingsButton button) {
		this.button = button;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		SwclkFrequencyDialog dlg = new SwclkFrequencyDialog(AbstractMain
				.getMainFrame(), ToolType.GENERAL);
		if (dlg.getAccepted()) {
			dlg.setVisible(true);
		}
	}
}
