/*
 * Builds the Project button's menu items once, in the constructor, and wires each item to its
 * listener. ProjectPopupListener places them into a fresh popup on each click. The Open Recent
 * submenu is shared with the New, Open, Save As and Clear listeners, which call populateRecentMenu
 * after changing the project registry. populateRecentMenu rebuilds that submenu from the registry
 * and marks the latest project as the selected, disabled radio item.
 */
package com.board.ui.menu;

import com.Framework.Main.AbstractMain;
import com.m.project.ProjectRegistry;
import com.ralsanex.widget.ImageResource;

import java.io.File;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import org.pushingpixels.flamingo.api.common.JCommandButton;

public class ProjectMenuButton extends JCommandButton {
	private static final long serialVersionUID = 1L;
	/**
	 * The popup listener shows the popup on this component.
	 */
	final JCommandButton self = this;

	public ProjectMenuButton() {
		super("Project");
		buildMenu();
	}

	private void buildMenu() {
		final JMenu openRecentMenu = new JMenu("Open Recent");
		openRecentMenu.setIcon(ImageResource.OpenProject.getScaledIcon(20, 20));
		// Filled once here; later rebuilds happen only through the listeners that call
		// populateRecentMenu.
		populateRecentMenu(openRecentMenu);

		// The start folder for file choosers is the Projects folder under the user dir if it
		// exists, otherwise the user dir itself. It is computed once, so a Projects folder created
		// later is not picked up by this button.
		String h = AbstractMain.getUserDir() + System.getProperty("file.separator") +
				"Projects";
		File hh = new File(h);
		final String startingDir = hh.exists() ? h : AbstractMain.getUserDir();

		JMenuItem newMenuItem = new JMenuItem("New");
		newMenuItem.addActionListener(new NewProjectListener(this, startingDir, openRecentMenu));
		com.app.settings.ToolRegistry.attachHelpListener("Create a new project", newMenuItem);

		JMenuItem openMenuItem = new JMenuItem("Open...", ImageResource.OpenProject.getScaledIcon(20, 20));
		openMenuItem.addActionListener(new OpenProjectListener(this, startingDir, openRecentMenu));
		com.app.settings.ToolRegistry.attachHelpListener("Open existing project", openMenuItem);

		JMenuItem saveMenuItem = new JMenuItem("Save", ImageResource.SaveProject.getScaledIcon(20, 20));
		saveMenuItem.addActionListener(new SaveProjectListener(this));
		com.app.settings.ToolRegistry.attachHelpListener("Save current project", saveMenuItem);

		JMenuItem saveAsMenuItem = new JMenuItem("Save As...",
				ImageResource.SaveProject.getScaledIcon(20, 20));
		saveAsMenuItem.addActionListener(new SaveAsProjectListener(this, startingDir, openRecentMenu));
		com.app.settings.ToolRegistry.attachHelpListener("Save current project in a new name", saveAsMenuItem);

		JMenuItem projectInfoMenuItem = new JMenuItem("Info");
		projectInfoMenuItem.addActionListener(new ProjectInfoListener(this));
		com.app.settings.ToolRegistry.attachHelpListener("Show project description", projectInfoMenuItem);

		JMenuItem exitMenuItem = new JMenuItem("Exit", ImageResource.Exit.getScaledIcon(20, 20));
		exitMenuItem.addActionListener(new ExitListener(this));
		com.app.settings.ToolRegistry.attachHelpListener("Exit application", exitMenuItem);

		addActionListener(new ProjectPopupListener(this, newMenuItem, openMenuItem, 
				openRecentMenu, saveMenuItem, saveAsMenuItem, projectInfoMenuItem, exitMenuItem));
	}

	/**
	 * A null menu is ignored. Otherwise the menu is cleared and refilled with Clear, a separator
	 * and one radio item per registered project, in registry order.
	 */
	final void populateRecentMenu(JMenu menu) {
		if (menu == null) {
			return;
		}

		ArrayList<String> names = ProjectRegistry.getInstance().getProjectNames();
		String latest = ProjectRegistry.getInstance().getLatest();

		// Clearing first keeps repeated calls from stacking duplicate entries.
		menu.removeAll();

		JMenuItem clearRecentMenuItem = new JMenuItem("Clear");
		menu.add(clearRecentMenuItem);
		menu.add(new JPopupMenu.Separator());

		// The group keeps at most one recent entry selected at a time.
		ButtonGroup buttonGroup = new ButtonGroup();

		// Example: names [a, b, c] with latest "b" shows b as selected and disabled, and a and c
		// as clickable. With no names, the menu holds only Clear and the separator.
		for (String name : names) {
			JRadioButtonMenuItem i = new JRadioButtonMenuItem(name);
			if (name.equals(latest)) {
				i.setEnabled(false);
				i.setSelected(true);
			}
			menu.add(i);
			buttonGroup.add(i);
		}

		// Clear receives the same names and latest value that built this menu.
		clearRecentMenuItem.addActionListener(new ClearRecentListener(this, names, latest, menu));

		// Only radio items get a RecentProjectListener. Clear is a plain JMenuItem and the
		// separator is not a menu item, so the type test skips both.
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (menu.getMenuComponent(i) instanceof JRadioButtonMenuItem) {
				JRadioButtonMenuItem item = (JRadioButtonMenuItem) (menu.getMenuComponent(i));
				item.addActionListener(new RecentProjectListener(this, menu, item));
			}
		}
	}
}
