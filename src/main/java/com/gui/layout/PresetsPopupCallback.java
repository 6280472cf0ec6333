// Popup of the ribbon's Presets view button: lists the saved layout names, each loading its layout when clicked.
package com.gui.layout;

import com.app.settings.MenuAction;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.popup.JPopupPanel;
import org.pushingpixels.flamingo.api.common.popup.PopupPanelCallback;

class PresetsPopupCallback implements PopupPanelCallback {

	final BaseDeviceLayout layout;

	PresetsPopupCallback(BaseDeviceLayout layout) {
		this.layout = layout;
	}

	@Override
	public JPopupPanel getPopupPanel(JCommandButton commandButton) {
		// Built on every opening, so the menu always shows the layouts saved so far.
		return layout.createLayoutMenu(MenuAction.PresetsLayout);
	}
}
