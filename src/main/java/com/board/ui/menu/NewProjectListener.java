/*
 * Lets the user pick a file path and creates a project named after its last path part, in that
 * path's parent folder. Only if creation succeeds does it save the current project, open the new
 * one by name and rebuild the Open Recent menu.
 */
package com.board.ui.menu;

import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.ToolSettings;
import com.m.project.ProjectHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.filechooser.FileFilter;

class NewProjectListener implements ActionListener {
	final ProjectMenuButton button;
	private final String projectsDir;
	private final JMenu recentMenu;
	NewProjectListener(ProjectMenuButton button, String dir, JMenu menu) {
		this.button = button;
		this.projectsDir = dir;
		this.recentMenu = menu;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		String name = DeviceUtils.chooseFilePath(projectsDir, (FileFilter) ToolSettings.fileFilters.get(""), JFileChooser.FILES_ONLY);
		if (name != null && !name.isBlank()) {
			// Example: ".../Projects/demo" with "/" as separator gives projName "demo" and parent
			// folder ".../Projects".
			String projName = name.substring(name.lastIndexOf(ToolSettings.fileSeparator) + 1, name.length());

			if (ProjectHelper.createProject(projName, name.substring(0, name.lastIndexOf(ToolSettings.fileSeparator)))) {
				// The current project is saved before openProject switches to the new one.
				AbstractMain.saveProject(true);
				ProjectHelper.openProject(projName);

				button.populateRecentMenu(recentMenu);
			}
		}			
	}
}
