package com.gui.layout;

import bibliothek.gui.DockFrontend;

/**
 * Docking layout without the DRM, SLA and SPOTA panels
 *
 */
public class Da1453xLayout extends AbstractSpiEepromLayout {

	protected Da1453xLayout(DockFrontend frontend) {
		super(frontend);
	}
	
	@Override
	protected void initPanels() {
		super.initPanels();
		
		// AbstractSpiEepromLayout leaves these three untouched, so they are cleared here explicitly.
		drmPanel = null;
		slaPanel = null;
		spotaPanel = null;
	}
}
