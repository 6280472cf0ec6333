package com.gui.layout;

import bibliothek.gui.DockFrontend;

import com.Framework.Main.AbstractMain;
import com.Framework.SmartSnippetsTool;
import com.renrotix.ui.GpioFrame;
import com.ralberia.RegisterView;
import com.ralsanex.RalsanexDockPanel;

/**
 * Docking layout with the RALSANEX, register and GPIO panels unless the product is the power profiler
 *
 */
public class Da1470xLayout extends AbstractQspiLayout {

	protected Da1470xLayout(DockFrontend frontend) {
		super(frontend);
	}
	
	@Override
	protected void initPanels() {
		super.initPanels();
		
		// Same product check as AbstractQspiLayout, so these panels appear together with QSPI, and
		// the graphics panel is kept here.
		if (AbstractMain.getProduct() != null && 
				!AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler)) {
			ralsanexPanel = new RalsanexDockPanel();	        
			regaPanel = RegisterView.createForMode(AbstractMain.getChipFamily());
			iomPanel = GpioFrame.create(AbstractMain.getChipFamily());
		}
	}
}
