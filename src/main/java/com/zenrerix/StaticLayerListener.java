/*
 * Handles a new static layer storage choice by aligning PSRAM selections across the storage
 * combos, pushing the storage inputs that may have changed, and recomputing the frame rates.
 */
package com.zenrerix;

import com.dialog.gfx_fps.IGfxFps.INPUT_ID;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StaticLayerListener implements ActionListener {

	final GfxFpsScenarioDialog owner;

	StaticLayerListener(final GfxFpsScenarioDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		// Syncing runs first because it can change the active frame buffer and resource
		// selections, which the next two lines then push.
		owner.syncPsramSelection(owner.widgets.getLayer2Storage().getSelectedItem().toString());
		owner.gfxFps.setInputValue(INPUT_ID.active_fb, owner.memoryIdByName(owner.widgets.getActiveFbStorage().getSelectedItem().toString()));
		owner.gfxFps.setInputValue(INPUT_ID.gfx_resources, owner.memoryIdByName(owner.widgets.getGraphicsResourceStorage().getSelectedItem().toString()));
		owner.gfxFps.setInputValue(INPUT_ID.static_fb, owner.memoryIdByName(owner.widgets.getLayer2Storage().getSelectedItem().toString()));
		owner.computeFps();
	}
}
