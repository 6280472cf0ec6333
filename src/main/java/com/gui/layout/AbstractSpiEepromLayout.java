/*
 * Clears the QSPI, RALSANEX and graphics fields and creates five tool panels unconditionally. The
 * DRM, SLA and SPOTA fields are not touched here, so each subclass sets them after calling this
 * method.
 */
package com.gui.layout;

import bibliothek.gui.DockFrontend;

import com.dialog.powerui.LifetimeEstimatorTab;
import com.ralrifen.EepromPanel;
import com.ixtarex.ProprietaryHeaderPanel;
import com.quarivel.PinConfigPanel;
import com.bradevel.SpiEraseTab;

/**
 * Docking layout base that creates the common tool panels
 *
 */
public abstract class AbstractSpiEepromLayout extends BaseDeviceLayout {
    
    public AbstractSpiEepromLayout(DockFrontend frontend) {
		super(frontend);
	}

	@Override
	protected void initPanels() {
		qspiPanel = null;
		ralsanexPanel = null;
		gfxPanel = null;        
		
		auxPanel = new PinConfigPanel();
		spiPanel = new SpiEraseTab();
		eepromPanel = new EepromPanel();
		mpPanel = new ProprietaryHeaderPanel();
		blePanel = new LifetimeEstimatorTab();
	}
}
