/*
 * Ends the JTAG debug session through the toolbox main class when Close Debug Session is chosen.
 */
package com.board.ui.menu;

import com.Framework.Main.ToolboxMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDebugListener implements ActionListener {
	final DebugMenuBuilder owner;
	CloseDebugListener(DebugMenuBuilder owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		ToolboxMain.disconnectJtag();
	}
}
