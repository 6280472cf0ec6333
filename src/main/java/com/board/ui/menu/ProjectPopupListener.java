/*
 * Builds and shows the Project popup on each click from the items ProjectMenuButton created once.
 * The fixed order is New, Open, Open Recent, Save, Save As, Info and Exit, with separators before
 * Info and before Exit. Reusing the same item instances keeps their listeners and the current Open
 * Recent contents.
 */
package com.board.ui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ProjectPopupListener implements ActionListener {
	final ProjectMenuButton button;
	private final JMenuItem newMenuItem;
	private final JMenuItem openMenuItem;
	private final JMenu openRecentMenu;
	private final JMenuItem saveMenuItem;
	private final JMenuItem saveAsMenuItem;
	private final JMenuItem projectInfoMenuItem;
	private final JMenuItem exitMenuItem;
	ProjectPopupListener(ProjectMenuButton button, JMenuItem newMenuItem,
			JMenuItem openMenuItem, JMenu openRecentMenu,
			JMenuItem saveMenuItem, JMenuItem saveAsMenuItem,
			JMenuItem projectInfoMenuItem, JMenuItem exitMenuItem) {
		this.button = button;
		this.newMenuItem = newMenuItem;
		this.openMenuItem = openMenuItem;
		this.openRecentMenu = openRecentMenu;
		this.saveMenuItem = saveMenuItem;
		this.saveAsMenuItem = saveAsMenuItem;
		this.projectInfoMenuItem = projectInfoMenuItem;
		this.exitMenuItem = exitMenuItem;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		JPopupMenu menu = new JPopupMenu();
		menu.add(newMenuItem);
		menu.add(openMenuItem);
		menu.add(openRecentMenu);
		menu.add(saveMenuItem);
		menu.add(saveAsMenuItem);
		menu.add(new JPopupMenu.Separator());
		menu.add(projectInfoMenuItem);
		menu.add(new JPopupMenu.Separator());
		menu.add(exitMenuItem);
		// The popup appears at half the button height plus one; a button 30 pixels tall gives y =
		// 16.
		menu.show(button.self, 0, button.getSize().height / 2 + 1);
	}
}
