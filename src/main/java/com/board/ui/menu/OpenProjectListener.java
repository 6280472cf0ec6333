/*
 * Lets the user pick a file with the "Project SMS" filter, then saves the current project. It
 * registers the pick as a development project under the name of its folder, opens it by that name
 * and rebuilds the Open Recent menu.
 */
package com.board.ui.menu;

import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.ProjectType;
import com.Framework.ToolSettings;
import com.m.project.ProjectHelper;
import com.m.project.ProjectRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.filechooser.FileFilter;

class OpenProjectListener implements ActionListener {
	final ProjectMenuButton button;
	private final String projectsDir;
	private final JMenu recentMenu;
	OpenProjectListener(ProjectMenuButton button, String dir, JMenu menu) {
		this.button = button;
		this.projectsDir = dir;
		this.recentMenu = menu;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		String name = DeviceUtils.chooseFilePath(projectsDir, (FileFilter) ToolSettings.fileFilters.get("Project SMS"), JFileChooser.FILES_ONLY);
		if (name != null && !name.isBlank()) {
			AbstractMain.saveProject(true);

			// The name comes from the folder, not the file: ".../Projects/demo/settings" gives
			// path ".../Projects/demo" and projName "demo".
			String path = name.substring(0, name.lastIndexOf(ToolSettings.fileSeparator));
			String projName = path.substring(path.lastIndexOf(ToolSettings.fileSeparator) + 1, path.length());
			// Registration happens before openProject, which receives only the name.
			ProjectRegistry.getInstance().addProject(projName,
			ProjectType.DEVELOPMENT.toString(), path);

			ProjectHelper.openProject(projName);

			button.populateRecentMenu(recentMenu);
		}
	}
}
