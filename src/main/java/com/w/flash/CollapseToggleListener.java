/*
 * Ties the security pane to addSecurityBox: checking the box expands only that pane, while
 * clearing it collapses both the security and device admin panes.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CollapseToggleListener implements ActionListener{
	final FlashImageDialog owner;
	
	CollapseToggleListener(FlashImageDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.addSecurityBox.isSelected()) {
			owner.securityPane.setCollapsed(false);
		} else {
			owner.addSecurityBox.setSelected(false);
			owner.deviceAdminPane.setCollapsed(true);
			owner.securityPane.setCollapsed(true);
		}
		
	}
	
}
