package com.board.ui.menu;

import com.Framework.Main.ToolboxMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetDeviceListener implements ActionListener {
	final DebugMenuBuilder owner;
	ResetDeviceListener(DebugMenuBuilder owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// The reset goes through the JTAG handle of the panel context's current device.
		ToolboxMain.getPanelContext().getDevice().getJtag().reset();
	}
}
