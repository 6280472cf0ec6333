/*
 * Removes every recent project except the latest one from the project registry, then rebuilds the
 * Open Recent menu so the removed entries disappear from it.
 */
package com.board.ui.menu;

import com.m.project.ProjectRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenu;

class ClearRecentListener implements ActionListener {
	final ProjectMenuButton button;
	/**
	 * These are the names and latest value read when the menu was last populated. Each rebuild
	 * creates a new listener with fresh values.
	 */
	private final ArrayList names;
	private final String latest;
	private final JMenu menu;
	ClearRecentListener(ProjectMenuButton button, ArrayList names,
			String latest, JMenu menu) {
		this.button = button;
		this.names = names;
		this.latest = latest;
		this.menu = menu;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		for (String s : (ArrayList<String>) names) {
			// Skipping latest keeps the current project, which populateRecentMenu shows as the
			// selected, disabled entry.
			if (!s.equals(latest)) {
				ProjectRegistry.getInstance().removeProject(s);
			}
		}

		button.populateRecentMenu(menu);
	}
}
