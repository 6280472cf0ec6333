/*
 * Builds the device popup's contents and wires the device button to show it. It replaces the
 * shared static device menu, builds the power profiler selection menu from the framework's SPI
 * port and its connected devices, and only then attaches DevicePopupListener. Because of that
 * order, the listener always finds both static menus assigned.
 */
package com.board.ui.menu;

import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.ProgrammingInterface;
import com.torvinor.trace.ConnectResult;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

class DeviceMenuInit implements Runnable {
	final DeviceMenuButton owner;
	private final boolean reconnect;
	private final DeviceMenuButton button;

	DeviceMenuInit(DeviceMenuButton owner, boolean reconnect, DeviceMenuButton button) {
		this.owner = owner;
		this.reconnect = reconnect;
		this.button = button;
	}

	@Override
	public void run() {
		// The label stays "Device: -" until DeviceSelectListener writes a chosen device name into
		// it.
		DeviceMenuButton.deviceMenu = new JMenu("Device: -");
		owner.rebuildDeviceMenu();
		String chip;
		// With no SPI port, the chip label falls back to "-".
		if (ProgrammerMain.getFramework().getSpiPort() != null)
		{
			chip = ProgrammerMain.getFramework().getSpiPort();
		} else {
			chip = "-";
		}
		// Titles are copied from the key set of the connected-devices map into a new list.
		List titles = new ArrayList(ProgrammerMain.getFramework().getConnectedDevices().keySet());
		DeviceMenuButton.secondMenu = owner.createSelectionMenu("Power Profiler", ProgrammingInterface.SPI, chip, titles, reconnect);
		DeviceMenuButton.secondMenu.setEnabled(true);

		JMenuItem cannotSeeBoard = new JMenuItem("Cannot See my Board");
		cannotSeeBoard.addActionListener(new CannotSeeBoardListener2(this));

		button.addActionListener(new DevicePopupListener(this, cannotSeeBoard));

		// The flag is cleared right after registering, so an OK result is registered once per
		// pending restart.
		if (ToolboxMain.getRestartPending()) {
			ToolboxMain.registerListener(ConnectResult.OK);
			ToolboxMain.setRestartPending(false);
		}
	}
}
