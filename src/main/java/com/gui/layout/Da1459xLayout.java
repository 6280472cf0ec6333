package com.gui.layout;

import bibliothek.gui.DockFrontend;

import com.Framework.Main.AbstractMain;
import com.renrotix.ui.GpioFrame;
import com.ralberia.RegisterView;
import com.ralsanex.RalsanexDockPanel;

/**
 * Docking layout with the RALSANEX, register and GPIO panels
 *
 */
public class Da1459xLayout extends AbstractQspiLayout {

	protected Da1459xLayout(DockFrontend frontend) {
		super(frontend);
	}
	
	@Override
	protected void initPanels() {
		super.initPanels();
		
		ralsanexPanel = new RalsanexDockPanel();	        
		regaPanel = RegisterView.createForMode(AbstractMain.getChipFamily());	        
		iomPanel = GpioFrame.create(AbstractMain.getChipFamily());	        
		// AbstractQspiLayout may have created a graphics panel; this layout drops it after the
		// superclass call.
		gfxPanel = null;
	}
}
