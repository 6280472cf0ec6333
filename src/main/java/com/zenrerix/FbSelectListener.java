/*
 * Handles a change of active frame buffer storage. It mirrors that choice into the layer 1 storage
 * box and syncs the PSRAM selection to it. It then resends the active frame buffer, graphics
 * resource and layer 2 storage ids, and recomputes.
 */
package com.zenrerix;

import com.dialog.gfx_fps.IGfxFps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FbSelectListener implements ActionListener
{
	final GfxFpsScenarioDialog owner;

	FbSelectListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.widgets.getLayer1Storage().setSelectedItem(owner.widgets.getActiveFbStorage().getSelectedItem().toString());
		owner.syncPsramSelection(owner.widgets.getActiveFbStorage().getSelectedItem().toString());
		// Each storage name becomes an id through memoryIdByName. All three are read after the
		// sync call, so any change it makes is what gets sent.
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.active_fb,
								   owner.memoryIdByName(owner.widgets.getActiveFbStorage().getSelectedItem().toString()));
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.gfx_resources,
								   owner.memoryIdByName(owner.widgets.getGraphicsResourceStorage().getSelectedItem().toString()));
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.static_fb,
								   owner.memoryIdByName(owner.widgets.getLayer2Storage().getSelectedItem().toString()));
		owner.computeFps();
	}
}
