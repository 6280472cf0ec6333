/*
 * A JXTaskPane whose two constructors, with or without an icon, install TaskPaneUI right after the
 * superclass constructor.
 */
package com.ui.taskpane;

import javax.swing.Icon;

import org.jdesktop.swingx.JXTaskPane;

public class TaskPane extends JXTaskPane {
	private static final long serialVersionUID = 1L;

	public TaskPane(String title, Icon icon) {
		super(title,icon);
		setUI(new TaskPaneUI());
	}
	
	public TaskPane(String title) {
		super(title);
		setUI(new TaskPaneUI());
	}

}
