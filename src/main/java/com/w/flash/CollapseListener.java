/*
 * Keeps the device admin pane's collapsed state the inverse of addDeviceAdminBox: expanded while
 * the box is checked, collapsed once it is cleared.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CollapseListener implements ActionListener{
	final FlashImageDialog owner;
	
	CollapseListener(FlashImageDialog owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.addDeviceAdminBox.isSelected()) {
			owner.deviceAdminPane.setCollapsed(false);
		} else {
			owner.deviceAdminPane.setCollapsed(true);
		}
	}

}
