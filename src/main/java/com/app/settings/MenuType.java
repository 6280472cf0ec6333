/*
 * Names four menu kinds: project, device, help and settings menus.
 */
package com.app.settings;

public enum MenuType {
	ProjectMenu, DeviceMenu, HelpMenu, SettingsMenu;
}
