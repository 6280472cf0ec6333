/*
 * Runnable that, when the device chosen in the owner's selector differs from the remembered one,
 * switches the application chip to it, rebuilds the firmware object and swaps its widgets into the
 * device content panel.
 */
package com.app.layout;

import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.zenrerix.GfxFpsScenarioDialog;

class LayoutSwitcher implements Runnable {
	LayoutSwitcher(DeviceSelectedListener owner) {
		this.owner = owner;
		super();
	}

	@Override
	public void run() {
		String device = owner.owner.devicePanel.getDeviceSelector().getSelectedItem().toString();
		// Comparing with selectedDevice makes a repeated run for the same device do nothing;
		// selectedDevice is only updated after the panel swap.
		if (!owner.owner.selectedDevice.equals(device)) {
			AbstractMain.setChip(device);
			owner.owner.firmware = GfxFpsScenarioDialog.forFamily(ChipFamily.DA1470x);
			owner.owner.devicePanel.getContentPanel().removeAll();
			owner.owner.devicePanel.getContentPanel().add(owner.owner.firmware.getWidgets());
			owner.owner.selectedDevice = device;
		} else {
			return;
		}
	}

	final DeviceSelectedListener owner;
}
