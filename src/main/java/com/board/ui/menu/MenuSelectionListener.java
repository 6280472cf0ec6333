/*
 * Records which menu item the user is on. On each selection change from the Swing menu manager, it
 * stores the last JMenuItem on the selected path in DeviceMenuButton.contextItem.
 */
package com.board.ui.menu;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MenuSelectionListener implements ChangeListener {
	final DebugPopupListener owner;
	MenuSelectionListener(DebugPopupListener owner) {
		this.owner = owner;
	}
	@Override
	public void stateChanged(ChangeEvent e) {
		// Only a MenuSelectionManager source provides a selected path.
		if (!(e.getSource() instanceof MenuSelectionManager)) {
			return;
		}

		MenuSelectionManager manager = (MenuSelectionManager) e.getSource();
		MenuElement[] selectedPath = manager.getSelectedPath();
		// Later elements overwrite earlier ones, so the deepest item wins. Since JMenu extends
		// JMenuItem, a submenu on the path counts too. An empty path leaves contextItem unchanged.
		for (MenuElement el : selectedPath) {
			if (el.getComponent() instanceof JMenuItem) {
				DeviceMenuButton.contextItem = (JMenuItem) el.getComponent();
			}
		}
	}
}
