/*
 * Creates only the target selection panel and, unless the tool runs as a parallel programmer,
 * places it beside the log panel and saves that arrangement.
 */
package com.gui.layout;

import bibliothek.gui.DockFrontend;
import bibliothek.gui.dock.station.split.SplitDockGrid;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;

/**
 * Docking layout for the target selection view
 *
 */
public class TargetSelectionLayout extends BaseDeviceLayout {
	
	protected TargetSelectionLayout(DockFrontend frontend) {
		super(frontend);
	}

	@Override
	protected void initPanels() {
		this.tshPanel = new TargetDeviceIdPanel(ToolType.TSH);
	}
	
	@Override
	protected void arrangeLayout(DockFrontend frontend) {
		super.arrangeLayout(frontend);
		
		if (!AbstractMain.isParallelProgrammer()) {
			layoutPowerMonitor(frontend);
		}
	} 
	
	protected final void layoutPowerMonitor(DockFrontend frontend) {
		// Grid weights put the target panel at 70 and the log panel at 30 of the width, both at
		// full height.
		dockGrid = new SplitDockGrid();
		dockGrid.addDockable(0, 0, 70, 100, getDockable(ToolType.TSH));
		dockGrid.addDockable(70, 0, 30, 100, getDockable(ToolType.LOG));
		ToolboxMain.getCenterStation().dropTree(dockGrid.toTree());

		// Saved under the name the platform map gives for "Target Selection".
		frontend.save(ToolSettings.platformMapByName.get("Target Selection"));
	}
}
