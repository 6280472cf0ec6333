/*
 * Switches to a project picked from Open Recent. It re-enables every entry, disables the picked
 * one, saves the current project and opens the project named by the item's text.
 */
package com.board.ui.menu;

import com.Framework.Main.AbstractMain;
import com.m.project.ProjectHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

class RecentProjectListener implements ActionListener {
	final ProjectMenuButton button;
	private final JMenu menu;
	private final JRadioButtonMenuItem item;
	RecentProjectListener(ProjectMenuButton button, JMenu menu, JRadioButtonMenuItem item) {
		this.button = button;
		this.menu = menu;
		this.item = item;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// Re-enabling everything makes the previously disabled entry clickable again. The picked
		// radio item becomes the selected one in its ButtonGroup.
		for (int j = 0; j < menu.getItemCount(); j++) {
			menu.getMenuComponent(j).setEnabled(true);
		}
		item.setEnabled(false);

		AbstractMain.saveProject(true);
		ProjectHelper.openProject(item.getText());
	}
}
