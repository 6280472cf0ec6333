package com.Framework.Main;

import com.Framework.ProgrammingInterface;
import com.Framework.SmartSnippetsTool;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.torvinor.trace.ConnectResult;

import java.awt.Cursor;

import org.pushingpixels.flamingo.api.ribbon.RibbonContextualTaskGroup;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;

class PostLoadRunner implements Runnable {

	private final ConnectResult result;

	PostLoadRunner(ConnectResult result) {
		this.result = result;
	}

	@Override
	public void run() {
		// The wait cursor stays on for the steps below and is reset at the end.
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// A restart is pending only when the connection result is OK.
		ToolboxMain.setRestartPending(result == ConnectResult.OK);
		// The module version changed: the reload rebuilds the ribbon and the layout for it, except on an
		// RF Master launch, whose RF Master view the device selection has already loaded.
		ProgrammerMain.setSwitching(!AbstractMain.isRfMasterLaunch());
		ToolboxMain.callReloadForChipFamily();
		// The reloaded tools follow the UART and JTAG chosen before it; the power profiler gets its result below.
		if (ProgrammerMain.getFramework().isUartEnabled()) ToolboxMain.updateToolButtons(ProgrammingInterface.UART);
		if (ProgrammerMain.getFramework().isJtagEnabled()) ToolboxMain.updateToolButtons(ProgrammingInterface.JTAG);
		
		// An RF Master launch keeps the RF Master view that the layout loaded.
		if ((AbstractMain.getProduct().equals(SmartSnippetsTool.ToolBox) && !AbstractMain.isRfMasterLaunch()) ||
			AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler)){
			ToolboxMain.getDockFrontend().load(ToolSettings.platformMapByName.get("Power Monitor"));
			// Each level is checked for null before the first task of the PP group is selected.
			if (ToolboxMain.getNorthPanel() != null && ToolboxMain.getNorthPanel().getContextualGroups() != null && ToolboxMain.getNorthPanel().getContextualGroups().get(ToolType.PP) != null) {
				RibbonContextualTaskGroup ppRibbonContextualTaskGroup = ToolboxMain.getNorthPanel().getContextualGroups().get(ToolType.PP);
				RibbonTask pmmRibbonTaskEnergyProfiler = ppRibbonContextualTaskGroup.getTask(0);
				ToolboxMain.getNorthPanel().setSelectedTask(pmmRibbonTaskEnergyProfiler);
			}
			ToolboxMain.registerListener(result);
		} else if (AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)) {
			ToolboxMain.getDockFrontend().load(ToolSettings.platformMapByName.get("OTP"));
		}
		
		// The RF Master firmware path is refreshed for every product except WiFi_IoT_Power_Profiler.
		if (!AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler))
			ToolboxMain.refreshRfMasterFirmwarePath(true);
		
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}

}
