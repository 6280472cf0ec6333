/*
 * Replaces the default container layout with a VerticalLayoutUIResource created with 0.
 */
package com.ui.taskpane;

import java.awt.LayoutManager;

import org.jdesktop.swingx.plaf.basic.BasicTaskPaneContainerUI;

public class TaskPaneContainerUI extends BasicTaskPaneContainerUI {
	protected LayoutManager createDefaultLayout() {
		return new VerticalLayoutUIResource(0);
	}
}
