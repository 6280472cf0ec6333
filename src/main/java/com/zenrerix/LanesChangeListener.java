/*
 * Sends the selected DSI lane count to gfxFps as text, then calls computeFps on the owning dialog.
 */
package com.zenrerix;

import com.dialog.gfx_fps.IGfxFps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LanesChangeListener implements ActionListener
{
	final GfxFpsScenarioDialog owner;

	LanesChangeListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.display_if_lanes,
								   owner.widgets.getDsiLanes().getSelectedItem().toString());
		owner.computeFps();
	}
}
