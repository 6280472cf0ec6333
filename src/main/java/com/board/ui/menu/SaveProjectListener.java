/*
 * Saves the current project with saveProject(false) when Save is chosen. New, Open and
 * recent-project switching pass true instead.
 */
package com.board.ui.menu;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveProjectListener implements ActionListener {
	final ProjectMenuButton button;
	SaveProjectListener(ProjectMenuButton button) {
		this.button = button;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		AbstractMain.saveProject(false);
	}
}
