/*
 * Asks the main class to exit the application, passing true, when Exit is chosen.
 */
package com.board.ui.menu;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {
	final ProjectMenuButton button;
	ExitListener(ProjectMenuButton button) {
		this.button = button;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		AbstractMain.requestExit(true);
	}
}
