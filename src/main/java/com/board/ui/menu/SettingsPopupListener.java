/*
 * Shows a new popup of the Settings button's items on each click. For the OTPParser product no
 * items are added, so the popup shown is empty.
 */
package com.board.ui.menu;

import com.Framework.Main.AbstractMain;
import com.Framework.SmartSnippetsTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class SettingsPopupListener implements ActionListener {
	final SettingsButton button;
	private final JMenuItem miAdvancedSettingsScript;
	private final JMenu miDeviceSettingsScript;
	SettingsPopupListener(SettingsButton button, JMenuItem miAdvancedSettingsScript, JMenu miDeviceSettingsScript) {
		this.button = button;
		this.miAdvancedSettingsScript = miAdvancedSettingsScript;
		this.miDeviceSettingsScript = miDeviceSettingsScript;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		JPopupMenu menu = new JPopupMenu();
		// Same product test as the Board menu's Power Profiler submenu.
		if (!AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)) {
			menu.add(miAdvancedSettingsScript);
			menu.add(miDeviceSettingsScript);
		}
		// The popup appears at half the button height plus one; a button 40 pixels tall gives y =
		// 21.
		menu.show(button.self, 0, button.getSize().height / 2 + 1);
	}
}
