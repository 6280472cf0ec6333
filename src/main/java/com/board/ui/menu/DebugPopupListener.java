/*
 * Builds a new popup menu on every click of the Board button. It adds the device menu, the port
 * submenus, the debug-session items, the support-pack items and the device actions as groups split
 * by separators. Static items come from DeviceMenuButton, filled by the most recent
 * DebugMenuBuilder run; the rest are the local items that builder passed in. Before showing the
 * popup, it registers a MenuSelectionListener that records the item the user is on. The popup
 * opens just below the vertical middle of the button.
 */
package com.board.ui.menu;

import com.Framework.Main.AbstractMain;
import com.Framework.SmartSnippetsTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

class DebugPopupListener implements ActionListener {
	final DebugMenuBuilder owner;
	private final JMenuItem cannotSeeItem;
	private final JMenuItem customSupportMenuItem;
	private final JMenuItem deviceInfoMenuItem;
	private final JMenuItem detectMenuItem;
	private final JMenuItem resetMenuItem;
	DebugPopupListener(DebugMenuBuilder owner, JMenuItem cannotSeeItem,
			JMenuItem customSupportMenuItem, JMenuItem deviceInfoMenuItem,
			JMenuItem detectMenuItem, JMenuItem resetMenuItem) {
		this.owner = owner;
		this.cannotSeeItem = cannotSeeItem;
		this.customSupportMenuItem = customSupportMenuItem;
		this.deviceInfoMenuItem = deviceInfoMenuItem;
		this.detectMenuItem = detectMenuItem;
		this.resetMenuItem = resetMenuItem;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// Adding an item to this new popup moves it out of any earlier popup, because a Swing
		// component has only one parent.
		DeviceMenuButton.popupMenu = new JPopupMenu();
		DeviceMenuButton.popupMenu.add(DeviceMenuButton.deviceMenu);
		DeviceMenuButton.popupMenu.add(new JPopupMenu.Separator());
		DeviceMenuButton.popupMenu.add(DeviceMenuButton.firstMenu);
		// Matches the OTPParser test in DebugMenuBuilder, which leaves secondMenu unbuilt for that
		// product.
		if (!AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)) {
			DeviceMenuButton.popupMenu.add(DeviceMenuButton.secondMenu);
		}
		DeviceMenuButton.popupMenu.add(DeviceMenuButton.thirdMenu);
		DeviceMenuButton.popupMenu.add(new JPopupMenu.Separator());
		DeviceMenuButton.popupMenu.add(DeviceMenuButton.deviceItem);
		DeviceMenuButton.popupMenu.add(cannotSeeItem);
		DeviceMenuButton.popupMenu.add(new JPopupMenu.Separator());
		DeviceMenuButton.popupMenu.add(DeviceMenuButton.secondActionItem);
		DeviceMenuButton.popupMenu.add(DeviceMenuButton.hintItem);
		DeviceMenuButton.popupMenu.add(DeviceMenuButton.firstActionItem);
		DeviceMenuButton.popupMenu.add(customSupportMenuItem);
		DeviceMenuButton.popupMenu.add(new JPopupMenu.Separator());
		DeviceMenuButton.popupMenu.add(deviceInfoMenuItem);
		DeviceMenuButton.popupMenu.add(detectMenuItem);
		DeviceMenuButton.popupMenu.add(resetMenuItem);
		MenuSelectionManager.defaultManager().addChangeListener(new MenuSelectionListener(this));
		// The y offset is half the button height plus one. For a button 40 pixels tall, the popup
		// appears at y = 21.
		DeviceMenuButton.popupMenu.show(owner.owner.self, 0, owner.owner.getSize().height / 2 + 1);
	}
}
