/*
 * Builds the Settings button's items once in the constructor: Advanced Settings, and a Device
 * settings submenu holding the Flash Memory and SWCLK Frequency items. SettingsPopupListener
 * places them into a new popup on each click. The SWCLK item is kept in a field so getSwclkItem
 * can hand it to the Board menu code, which turns it on or off together with Close Debug Session.
 */
package com.board.ui.menu;

import com.ralsanex.widget.ImageResource;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.pushingpixels.flamingo.api.common.JCommandButton;

public class SettingsButton extends JCommandButton {
	private static final long serialVersionUID = 1L;
	/**
	 * The popup listener shows the popup on this component.
	 */
	final JCommandButton self = this;
	private JMenuItem swclkItem;

	public SettingsButton() {
		super("Settings");
		buildMenu();
	}

	private void buildMenu() {
		JMenuItem miAdvancedSettingsScript = new JMenuItem("Advanced Settings", ImageResource.Config.getScaledIcon(20, 20));
		miAdvancedSettingsScript.addActionListener(new AdvancedSettingsListener(this));
		com.app.settings.ToolRegistry.attachHelpListener("Advanced settings", miAdvancedSettingsScript);

		final JMenu miDeviceSettingsScript = new JMenu("Device settings");
		com.app.settings.ToolRegistry.attachHelpListener("Device settings", miDeviceSettingsScript);

		JMenuItem miSettingsScript2 = new JMenuItem("Flash Memory settings", ImageResource.Config.getScaledIcon(20, 20));
		miSettingsScript2.addActionListener(new FlashSettingsListener(this));
		miDeviceSettingsScript.add(miSettingsScript2);

		// This item starts disabled; the Board menu enables it with Close Debug Session.
		swclkItem = new JMenuItem("SWCLK Frequency settings", ImageResource.Config.getScaledIcon(20, 20));
		swclkItem.setEnabled(false);
		swclkItem.addActionListener(new SwclkListener(this));
		miDeviceSettingsScript.add(swclkItem);

		addActionListener(new SettingsPopupListener(this, miAdvancedSettingsScript, miDeviceSettingsScript));
	}

	/**
	 * Never null after construction, because the constructor runs buildMenu.
	 */
	public JMenuItem getSwclkItem() {
		return swclkItem;
	}
}
