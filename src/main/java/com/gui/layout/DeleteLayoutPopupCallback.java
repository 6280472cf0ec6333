// Popup of the ribbon's Delete view button: lists the saved layout names, each deleting its layout when clicked.
package com.gui.layout;

import com.app.settings.MenuAction;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.popup.JPopupPanel;
import org.pushingpixels.flamingo.api.common.popup.PopupPanelCallback;

class DeleteLayoutPopupCallback implements PopupPanelCallback {

	final BaseDeviceLayout layout;

	DeleteLayoutPopupCallback(BaseDeviceLayout layout) {
		this.layout = layout;
	}

	@Override
	public JPopupPanel getPopupPanel(JCommandButton commandButton) {
		// Built on every opening, so the menu always shows the layouts saved so far.
		return layout.createLayoutMenu(MenuAction.DeleteLayout);
	}
}
