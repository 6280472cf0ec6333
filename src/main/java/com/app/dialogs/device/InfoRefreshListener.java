/*
 * Handles "Refresh" by closing the owning info dialog and opening a new DetectionDialog in its
 * place.
 */
package com.app.dialogs.device;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoRefreshListener implements ActionListener {

	final DeviceInfoDialog owner;

	InfoRefreshListener(DeviceInfoDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.dispose();
		new DetectionDialog().setVisible(true);
	}

}
