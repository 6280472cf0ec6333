/*
 * Shows a new project info dialog each time the Project menu's Info item fires.
 */
package com.board.ui.menu;

import com.app.dialogs.ProjectInfoDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectInfoListener implements ActionListener {
	final ProjectMenuButton button;
	ProjectInfoListener(ProjectMenuButton button) {
		this.button = button;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		new ProjectInfoDialog().setVisible(true);
	}
}
