/*
 * Clears eight tool panel fields and creates the QSPI and graphics panels; subclasses call this
 * first, then add or drop panels.
 */
package com.gui.layout;

import bibliothek.gui.DockFrontend;

import com.Framework.Main.AbstractMain;
import com.Framework.SmartSnippetsTool;
import com.zenrerix.GfxFpsScenarioDialog;
import com.renromex.PanelCollection;

/**
 * Docking layout base that creates the QSPI and graphics panels
 *
 */
public abstract class AbstractQspiLayout extends BaseDeviceLayout {

	public AbstractQspiLayout(DockFrontend frontend) {
		super(frontend);
	}
	
	@Override
	protected void initPanels() {
		slaPanel = null;
		blePanel = null;
		spiPanel = null;
		eepromPanel = null;
		mpPanel = null;
		drmPanel = null;
		spotaPanel = null;
		auxPanel = null;
		
		// With no product or the power profiler product, qspiPanel and gfxPanel keep their earlier
		// values, since nothing above clears them.
		if (AbstractMain.getProduct() != null && 
				!AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler)) {
			qspiPanel = new PanelCollection();	        
			gfxPanel = GfxFpsScenarioDialog.forFamily(AbstractMain.getChipFamily());
		}	        
	}
	
}
