/*
 * Adds the SLA and DRM panels to the SPI/EEPROM set and creates the SPOTA panel only when a
 * platform and chip check passes.
 */
package com.gui.layout;

import bibliothek.gui.DockFrontend;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.renbevan.MainPanel;
import com.lormenix.SleepModeAdvisor;
import com.ixreno.SpotaController;

/**
 * Docking layout with the SLA and DRM panels, and the SPOTA panel on Windows
 *
 */
public class Da1458xLayout extends AbstractSpiEepromLayout {

	protected Da1458xLayout(DockFrontend frontend) {
		super(frontend);
	}
	
	@Override
	protected void initPanels() {
		super.initPanels();
		
		spotaPanel = null;
		slaPanel = new SleepModeAdvisor();
		drmPanel = new MainPanel();
		
		// Needs the platform string to equal "windows" and the chip to match neither excluded
		// variant; otherwise spotaPanel stays null from above.
		if (AbstractMain.getPlatform().equals("windows") && 
				!ProgrammerMain.isDA1458x581(AbstractMain.getChipName()) && 
				!ProgrammerMain.isDA1458x583(AbstractMain.getChipName())) {
			spotaPanel = new SpotaController(getIcon(ToolType.SPOTA), null);
		}
	}
}
