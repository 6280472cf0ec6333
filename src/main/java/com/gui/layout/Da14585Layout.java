package com.gui.layout;

import bibliothek.gui.DockFrontend;

/**
 * Docking layout without the DRM, SLA and SPOTA panels
 *
 */
public class Da14585Layout extends AbstractSpiEepromLayout {

	protected Da14585Layout(DockFrontend frontend) {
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
