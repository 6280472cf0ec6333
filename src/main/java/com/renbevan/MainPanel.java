/*
 * Dockable DRM tool panel that shows a DataRatePanel in a scroll pane. It saves the panel's export
 * path into the project under DRM_PathToExportFile and reloads it from the cached configuration on
 * refresh. It also enables or disables the start buttons as the board state changes.
 */
package com.renbevan;

import com.Framework.Main.AbstractMain;
import com.Framework.docking.DockPanel;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.m.project.ProjectXml;

import java.util.HashMap;

@SuppressWarnings("serial")
public class MainPanel extends DockPanel {

	private DataRatePanel panel; 
	
	public MainPanel() {
		super(ToolType.DRM, new DefaultConfigMap());
		// Must run before setScrollContent and refresh, which both use panel.
		initPanel();
		// use scroll pane if needed
		setScrollContent(panel);
		// for immediate redraw 
		refresh();
	}

	private void initPanel() {
		panel = new DataRatePanel();
	}

	// get panel reference
	public DataRatePanel getPanel() {
		return panel;
	}

	@Override
	public void setContent(ProjectXml projectXml) {
		// fill resources map
		HashMap resources = new HashMap<>();
		resources.put(SettingKey.DRM_PathToExportFile, panel.getCsvPath());
		// write contents
		projectXml.writeSection(type, resources);
	}

	@Override
	protected void refresh() {
		// get current project
		ProjectXml prj = AbstractMain.getConfigCache();
		// redraw panel elements
		panel.setCsvPath((String) prj.getValues().get(SettingKey.DRM_PathToExportFile));
	}
	
	/**
	 * Activation needs onEventBus and onUnderTest together, or override. While active, the start
	 * buttons are switched on only if exportStatsButton is disabled. Losing activation resets the
	 * UI and disables both start buttons.
	 */
	@Override
	protected void updateState(boolean onEventBus, boolean onUnderTest, boolean override) {
		//determine status
		boolean activation = (onEventBus && onUnderTest) || override;
		//update default controls (download, start)
		if (activation) {
			if (! panel.exportStatsButton.isEnabled()) {
				panel.getStartCentralButton().setEnabled(activation);
				panel.getStartPeripheralButton().setEnabled(activation);
			}
		} else {
			panel.resetUi();
			panel.getStartCentralButton().setEnabled(activation);
			panel.getStartPeripheralButton().setEnabled(activation);
		}
	}

}
