/*
 * Keeps the ribbon's contextual task groups in step with the tool dockables being shown and
 * hidden. Each dockable's title is compared exactly with a tool type's display name after leading
 * and trailing whitespace is stripped. When a window opens, its group is made active and visible,
 * and the group's first task becomes selected. When a window closes, the PP group is deactivated
 * at once. The RF, XTAL, REGA and IOM groups are deactivated only when no other shown dockable
 * carries the same tool title.
 */
package com.Framework;

import bibliothek.gui.DockFrontend;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.event.DockFrontendAdapter;

import com.Framework.docking.ToolType;

import org.pushingpixels.flamingo.api.ribbon.RibbonTask;

@SuppressWarnings("rawtypes")
class TaskVisibilityListener extends DockFrontendAdapter{

	/**
	 * Only hidden uses the owner, to list the dockables the frontend still shows.
	 */
	final DockLayoutManager owner;

	TaskVisibilityListener(DockLayoutManager manager){
		this.owner = manager;
	}

	public void shown(DockFrontend frontend, Dockable dockable){
		// The PP tool is handled on its own. A title that matches no tool type leaves the ribbon
		// unchanged.
		if(dockable.getTitleText().equals(ToolType.PP.getDisplayName().strip())) {
			com.Framework.Main.ToolboxMain.getNorthPanel().addActiveGroup(ToolType.PP);
			com.Framework.Main.ToolboxMain.getNorthPanel().setVisible(com.Framework.Main.ToolboxMain.getNorthPanel().getContextualGroups().get(ToolType.PP), true);
			// Selecting task 0 switches the ribbon to the group that has just been shown.
			RibbonTask task = com.Framework.Main.ToolboxMain.getNorthPanel().getContextualGroups().get(ToolType.PP).getTask(0);
			com.Framework.Main.ToolboxMain.getNorthPanel().setSelectedTask(task);
		}
		
		// Each check compares against a different display name, so at most one of them sets
		// toolType.
		ToolType toolType = null;
		if(dockable.getTitleText().equals(ToolType.RF.getDisplayName().strip())) {
			toolType = ToolType.RF;
		}
		if(dockable.getTitleText().equals(ToolType.XTAL.getDisplayName().strip())) {
			toolType = ToolType.XTAL;
		}
		if(dockable.getTitleText().equals(ToolType.REGA.getDisplayName().strip())) {
			toolType = ToolType.REGA;
		}
		if(dockable.getTitleText().equals(ToolType.IOM.getDisplayName().strip())) {
			toolType = ToolType.IOM;
		}
		if(toolType != null) {
			com.Framework.Main.ToolboxMain.getNorthPanel().addActiveGroup(toolType);
			com.Framework.Main.ToolboxMain.getNorthPanel().setVisible(com.Framework.Main.ToolboxMain.getNorthPanel().getContextualGroups().get(toolType), true);
			RibbonTask task = com.Framework.Main.ToolboxMain.getNorthPanel().getContextualGroups().get(toolType).getTask(0);
			com.Framework.Main.ToolboxMain.getNorthPanel().setSelectedTask(task);
		}

	}

	public void hidden(DockFrontend frontend, Dockable dockable){
		// Unlike the other tools, the PP group is removed without checking for other open PP
		// windows.
		if(dockable.getTitleText().equals(ToolType.PP.getDisplayName().strip())) {
			com.Framework.Main.ToolboxMain.getNorthPanel().removeActiveGroup(ToolType.PP);
			// The removal above is unconditional, but the group is hidden only while the ribbon
			// still has at least one task.
			if(com.Framework.Main.ToolboxMain.getNorthPanel().getTaskCount() > 0) {
				com.Framework.Main.ToolboxMain.getNorthPanel().setVisible(com.Framework.Main.ToolboxMain.getNorthPanel().getContextualGroups().get(ToolType.PP), false);
			}
		}

		ToolType toolType = null;
		if(dockable.getTitleText().equals(ToolType.RF.getDisplayName().strip())) {
			toolType = ToolType.RF;
		}
		if(dockable.getTitleText().equals(ToolType.XTAL.getDisplayName().strip())) {
			toolType = ToolType.XTAL;
		}
		if(dockable.getTitleText().equals(ToolType.REGA.getDisplayName().strip())) {
			toolType = ToolType.REGA;
		}
		if(dockable.getTitleText().equals(ToolType.IOM.getDisplayName().strip())) {
			toolType = ToolType.IOM;
		}
		if(toolType != null) {
			// Example: with two RF windows open, closing one finds the other in this loop, so the
			// RF group stays active and visible.
			boolean noneRemaining = true;
			for(Dockable d : owner.frontend.listShownDockables()) {
				if((d.getTitleText().equals(ToolType.RF.getDisplayName().strip()) && toolType == ToolType.RF)
						||(d.getTitleText().equals(ToolType.XTAL.getDisplayName().strip()) && toolType == ToolType.XTAL)
						||(d.getTitleText().equals(ToolType.REGA.getDisplayName().strip()) && toolType == ToolType.REGA)
						||(d.getTitleText().equals(ToolType.IOM.getDisplayName().strip()) && toolType == ToolType.IOM)) {
					noneRemaining = false;
					break;
				}
			}
			// Both removing and hiding the group require that no matching window is left and that
			// the ribbon still has tasks.
			if(noneRemaining && com.Framework.Main.ToolboxMain.getNorthPanel().getTaskCount() > 0) {
				com.Framework.Main.ToolboxMain.getNorthPanel().removeActiveGroup(toolType);
				com.Framework.Main.ToolboxMain.getNorthPanel().setVisible(com.Framework.Main.ToolboxMain.getNorthPanel().getContextualGroups().get(toolType), false);
			}
		}
	}
}
