/*
 * Sends the selected graphics scenario to gfxFps as text, then calls computeFps on the owning
 * dialog.
 */
package com.zenrerix;

import com.dialog.gfx_fps.IGfxFps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GraphicsScenarioListener implements ActionListener
{
	final GfxFpsScenarioDialog owner;

	GraphicsScenarioListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.graphics_scenario,
								   owner.widgets.getGraphicsScenario().getSelectedItem().toString());
		owner.computeFps();
	}
}
