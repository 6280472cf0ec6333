/*
 * Hierarchy listener that makes the window holding its panel resizable once that window is a
 * Dialog. resolveOverwrites uses it on the overwrite prompt.
 */
package com.torradex;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class ResizableDialogListener implements HierarchyListener
{
	private final JPanel panel;

	ResizableDialogListener(final JPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e)
	{
		// Runs on every hierarchy change; before the panel is placed in a window the ancestor is
		// null and nothing happens.
		Window win = SwingUtilities.getWindowAncestor(panel);
		if (win instanceof Dialog)
		{
			Dialog dialog = (Dialog) win;
			if (!dialog.isResizable())
			{
				dialog.setResizable(true);
			}
		}
	}
}
