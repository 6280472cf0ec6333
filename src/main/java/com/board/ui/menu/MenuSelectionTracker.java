/*
 * Copies into DeviceMenuButton.contextItem the menu item the user is currently on, whenever the
 * default menu selection changes.
 */
package com.board.ui.menu;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MenuSelectionTracker implements ChangeListener {
	final DevicePopupListener owner;

	MenuSelectionTracker(DevicePopupListener owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() instanceof MenuSelectionManager) {
			// The path runs from the outermost menu inward, so the last JMenuItem wins; an empty
			// path leaves the previous value.
			for (MenuElement el : ((MenuSelectionManager) e.getSource()).getSelectedPath()) {
				if (el.getComponent() instanceof JMenuItem) {
					DeviceMenuButton.contextItem = (JMenuItem) el.getComponent();
				}
			}
		}
	}
}
