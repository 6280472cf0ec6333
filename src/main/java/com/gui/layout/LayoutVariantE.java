package com.gui.layout;

import bibliothek.gui.DockFrontend;

/**
 * Docking layout without the RALSANEX and graphics panels
 *
 */
public class LayoutVariantE extends AbstractLayoutB {

	protected LayoutVariantE(DockFrontend frontend) {
		super(frontend);
	}
	
	@Override
	protected void initPanels() {
		super.initPanels();
		
		// Of the panels AbstractLayoutB creates, only QSPI remains.
		ralsanexPanel = null;
		gfxPanel = null;
	}
}
