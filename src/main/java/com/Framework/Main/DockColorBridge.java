/*
 * Adjusts docking tab colors when one is set. Focused selected tab text takes the theme's primary
 * color, the listed border, top and bottom keys are forced to white, and any other key keeps the
 * color passed in. Removing or adding a color does nothing.
 */
package com.Framework.Main;

import bibliothek.gui.dock.themes.color.TabColor;
import bibliothek.gui.dock.util.color.ColorBridge;
import bibliothek.gui.dock.util.color.DockColor;

import com.ralsanex.widget.Theme;

import java.awt.Color;

class DockColorBridge implements ColorBridge {

	final ToolboxMain owner;

	DockColorBridge(ToolboxMain owner) {
		this.owner = owner;
	}

	public void applyTabColor(String key, Color color, DockColor dockColor) {
      ((TabColor) dockColor).getDockable();
		if (key.equals("stack.tab.text.selected.focused")) {
			color = Theme.primaryColor;
		} else if (key.equals("stack.tab.border") ||
			key.equals("stack.tab.border.selected") ||
			key.equals("stack.tab.border.selected.focused") ||
			key.equals("stack.tab.border.selected.focuslost") ||
			key.equals("stack.tab.top") ||
			key.equals("stack.tab.top.selected") ||
			key.equals("stack.tab.top.selected.focused") ||
			key.equals("stack.tab.top.selected.focuslost") ||
			key.equals("stack.tab.bottom") ||
			key.equals("stack.tab.bottom.selected") ||
			key.equals("stack.tab.bottom.selected.focused") ||
			key.equals("stack.tab.bottom.selected.focuslost")) {
			color = Color.WHITE;
		}
		dockColor.set(color);
    }

	public void clearTabColor(String key, DockColor dockColor) {
	}

	public void restoreTabColor(String key, DockColor dockColor) {
	}

	public void set(String key, Color color, DockColor value) {
		applyTabColor(key, color, value);
	}

	public void remove(String key, DockColor value) {
		clearTabColor(key, value);
	}

	public void add(String key, DockColor value) {
		restoreTabColor(key, value);
	}

}
