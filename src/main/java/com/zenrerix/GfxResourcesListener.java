/*
 * Handles a change of graphics resource storage. It syncs the PSRAM selection to that storage
 * name, then resends the active frame buffer, graphics resource and layer 2 storage ids, and
 * recomputes.
 */
package com.zenrerix;

import com.dialog.gfx_fps.IGfxFps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GfxResourcesListener implements ActionListener
{
	final GfxFpsScenarioDialog owner;

	GfxResourcesListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.syncPsramSelection(owner.widgets.getGraphicsResourceStorage().getSelectedItem().toString());
		// Storage names are turned into ids by memoryIdByName. They are read after the sync call,
		// so they pick up its result.
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.active_fb,
								   owner.memoryIdByName(owner.widgets.getActiveFbStorage().getSelectedItem().toString()));
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.gfx_resources,
								   owner.memoryIdByName(owner.widgets.getGraphicsResourceStorage().getSelectedItem().toString()));
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.static_fb,
								   owner.memoryIdByName(owner.widgets.getLayer2Storage().getSelectedItem().toString()));
		owner.computeFps();
	}
}
