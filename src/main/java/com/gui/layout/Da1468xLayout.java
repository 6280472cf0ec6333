package com.gui.layout;

import bibliothek.gui.DockFrontend;

/**
 * Docking layout without the RALSANEX and graphics panels
 *
 */
public class Da1468xLayout extends AbstractQspiLayout {

	protected Da1468xLayout(DockFrontend frontend) {
		super(frontend);
	}
	
	@Override
	protected void initPanels() {
		super.initPanels();
		
		// Of the panels AbstractQspiLayout creates, only QSPI remains.
		ralsanexPanel = null;
		gfxPanel = null;
	}
}
