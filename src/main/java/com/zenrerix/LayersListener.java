/*
 * Handles a change of layer count. It syncs the PSRAM selection to the active frame buffer storage
 * and resends the three storage ids. It then sends the layer count and recomputes.
 */
package com.zenrerix;

import com.dialog.gfx_fps.IGfxFps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LayersListener implements ActionListener
{
	final GfxFpsScenarioDialog owner;

	LayersListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.syncPsramSelection(owner.widgets.getActiveFbStorage().getSelectedItem().toString());
		// Storage names become ids through memoryIdByName. They are read after the sync call, so
		// any change it makes is included.
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.active_fb,
								   owner.memoryIdByName(owner.widgets.getActiveFbStorage().getSelectedItem().toString()));
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.gfx_resources,
								   owner.memoryIdByName(owner.widgets.getGraphicsResourceStorage().getSelectedItem().toString()));
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.static_fb,
								   owner.memoryIdByName(owner.widgets.getLayer2Storage().getSelectedItem().toString()));
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.n_layers, owner.widgets.getLayerCount().getSelectedItem().toString());
		owner.computeFps();
	}
}
