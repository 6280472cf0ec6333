/*
 * Opens the advanced settings dialog over the main frame when the Settings menu's Advanced
 * Settings item fires.
 */
package com.board.ui.menu;

import com.Framework.Main.AbstractMain;
import com.app.settings.AdvancedSettingsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvancedSettingsListener implements ActionListener {
	final SettingsButton button;
	AdvancedSettingsListener(SettingsButton button) {
		this.button = button;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// A new dialog instance is built on every click.
		new AdvancedSettingsDialog(
				AbstractMain.getMainFrame()).setVisible(true);
	}
}
