/*
 * On each click of the device button, builds a new popup: device menu, separator, profiler menu,
 * separator, then the help item. It shows the popup just below the button's middle and swaps in a
 * fresh MenuSelectionTracker.
 */
package com.board.ui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

class DevicePopupListener implements ActionListener {
	final DeviceMenuInit owner;
	private final JMenuItem cannotSeeItem;
	private MenuSelectionTracker selectionTracker;

	DevicePopupListener(DeviceMenuInit owner, JMenuItem cannotSeeItem) {
		this.owner = owner;
		this.cannotSeeItem = cannotSeeItem;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DeviceMenuButton.popupMenu = new JPopupMenu();
		DeviceMenuButton.popupMenu.add(DeviceMenuButton.deviceMenu);
		DeviceMenuButton.popupMenu.add(new JPopupMenu.Separator());
		DeviceMenuButton.popupMenu.add(DeviceMenuButton.secondMenu);
		DeviceMenuButton.popupMenu.add(new JPopupMenu.Separator());
		DeviceMenuButton.popupMenu.add(cannotSeeItem);
		// The previous tracker is removed before the new one is added; on the first click the
		// field is still null.
		MenuSelectionManager.defaultManager().removeChangeListener(selectionTracker);
		selectionTracker = new MenuSelectionTracker(this);
		MenuSelectionManager.defaultManager().addChangeListener(selectionTracker);
		// The y offset is half the button height plus one; for a 40-pixel-high button the popup
		// opens at y = 21.
		DeviceMenuButton.popupMenu.show(owner.owner.self, 0, owner.owner.getSize().height / 2 + 1);
	}
}
