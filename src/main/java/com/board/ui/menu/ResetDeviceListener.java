package com.board.ui.menu;

import com.Framework.Main.ProgrammerMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetDeviceListener implements ActionListener {
	final DebugMenuBuilder owner;
	ResetDeviceListener(DebugMenuBuilder owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// The reset goes through the framework's JTAG manager, which picks the sequence for the chip family.
		ProgrammerMain.getFramework().getJtagManager().getCommunicator().resetDevice();
	}
}
