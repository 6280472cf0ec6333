// Dock panel of the Battery Lifetime Estimator (BLE).
package com.dialog.powerui;

import com.Framework.ProgrammingInterface;
import com.Framework.docking.DockPanel;
import com.Framework.docking.ToolType;
import com.m.project.ProjectXml;

import java.util.Collections;
import java.util.HashMap;

public class LifetimeEstimatorTab extends DockPanel {

	public LifetimeEstimatorTab() {
		// the estimator needs no device interface
		super(ToolType.BLE, new HashMap(Collections.singletonMap(ProgrammingInterface.NONE, null)));
		setScrollContent(LifetimeEstimatorApp.createContent());
	}

	@Override
	public void setContent(ProjectXml content) {
		// the estimator keeps its inputs in its defaults file, not in the project
	}

	@Override
	protected void refresh() {
		LifetimeEstimatorApp.buildContent();
	}

	@Override
	protected void updateState(boolean interfaceAvailable, boolean interfaceLocked, boolean interfaceChosen) {
		// works without a device, so the connection state changes nothing
	}
}
