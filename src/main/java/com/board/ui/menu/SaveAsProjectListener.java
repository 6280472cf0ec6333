/*
 * Lets the user pick a directory and creates a project named after its last path part, in the
 * parent folder. On success it marks the project as latest in the registry, saves with false,
 * opens it and rebuilds the Open Recent menu. Unlike New, it uses a directory chooser, sets latest
 * itself and saves with false.
 */
package com.board.ui.menu;

import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.ToolSettings;
import com.m.project.ProjectHelper;
import com.m.project.ProjectRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.filechooser.FileFilter;

class SaveAsProjectListener implements ActionListener {
	final ProjectMenuButton button;
	private final String projectsDir;
	private final JMenu recentMenu;
	SaveAsProjectListener(ProjectMenuButton button, String dir, JMenu menu) {
		this.button = button;
		this.projectsDir = dir;
		this.recentMenu = menu;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		String name = DeviceUtils.chooseFilePath(projectsDir, (FileFilter) ToolSettings.fileFilters.get(""), JFileChooser.DIRECTORIES_ONLY);
		if (name != null && !name.isBlank()) {
			String projName = name.substring(name.lastIndexOf(ToolSettings.fileSeparator) + 1, name.length());

			if (ProjectHelper.createProject(projName, name.substring(0, name.lastIndexOf(ToolSettings.fileSeparator)))) {
				// The order is setLatest, then save, then open. populateRecentMenu later reads
				// getLatest to decide which entry is disabled.
				ProjectRegistry.getInstance().setLatest(projName);
				AbstractMain.saveProject(false);
				ProjectHelper.openProject(projName);

				button.populateRecentMenu(recentMenu);
			}
		}
	}
}
